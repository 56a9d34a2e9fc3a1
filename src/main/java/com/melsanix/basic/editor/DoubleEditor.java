/*
 * Turns text into a Double for a JavaBeans property, and null text into null.
 */
package com.melsanix.basic.editor;

public class DoubleEditor extends NumberEditor {

	public void setAsText(String text) throws IllegalArgumentException {
		this.setValue(text != null ? Double.valueOf(text) : null);
	}

}
