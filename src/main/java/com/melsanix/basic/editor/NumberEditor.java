/*
 * Base editor for numeric bean properties: subclasses parse the text, and this class renders the
 * value as a literal.
 */
package com.melsanix.basic.editor;

import java.beans.PropertyEditorSupport;

public class NumberEditor extends PropertyEditorSupport {
	
	public String getJavaInitializationString() {
		Object value = getValue();
		// Plain toString output is a valid int or double literal, and null renders as the word
		// null.
		return (value != null ? value.toString() : "null");
	}

}
