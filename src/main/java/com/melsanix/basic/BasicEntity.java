/*
 * Abstract base for entities that holds a creation date with a getter and setter.
 */
package com.melsanix.basic;

import java.util.Date;

public abstract class BasicEntity {

	private Date create_date;

	public Date getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}
}
