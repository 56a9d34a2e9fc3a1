/*
 * Department entity with a name and an integer id, which the MyBatis-Plus TableId annotation marks
 * as a database auto-increment key.
 */
package com.melsanix.entity;

import com.baomidou.mybatisplus.annotations.TableId;
import com.baomidou.mybatisplus.enums.IdType;
import com.melsanix.basic.BasicEntity;

public class Dept extends BasicEntity {

	@TableId(type = IdType.AUTO)
	private Integer id;

	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
