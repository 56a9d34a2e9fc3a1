/*
 * Integer editor whose Integer.decode call accepts decimal, hex (0x or #) and octal (leading 0)
 * text.
 */
package com.melsanix.basic.editor;

public class IntegerEditor extends NumberEditor {

	public void setAsText(String text) throws IllegalArgumentException {
		this.setValue(text != null ? Integer.decode(text) : null);
	}

}
