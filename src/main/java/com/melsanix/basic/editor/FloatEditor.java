/*
 * Float property editor that parses text and renders its value as an F-suffixed Java literal.
 */
package com.melsanix.basic.editor;

public class FloatEditor extends NumberEditor {
	
	public String getJavaInitializationString() {
		Object value = getValue();
		// A value of 2.5 gives "2.5F"; a null value gives the word null.
		return (value != null ? value + "F" : "null");
	}

	public void setAsText(String text) throws IllegalArgumentException {
		this.setValue(text != null ? Float.valueOf(text) : null);
	}
}
