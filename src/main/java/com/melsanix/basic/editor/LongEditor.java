/*
 * Long property editor that parses decimal, hex or octal text through Long.decode and renders
 * L-suffixed literals.
 */
package com.melsanix.basic.editor;

public class LongEditor extends NumberEditor {

	public String getJavaInitializationString() {
		Object value = getValue();
		// The L suffix keeps values such as 5000000000 valid as a Java long literal.
		return (value != null ? value + "L" : "null");
	}

	public void setAsText(String text) throws IllegalArgumentException {
		this.setValue(text != null ? Long.decode(text) : null);
	}
}
