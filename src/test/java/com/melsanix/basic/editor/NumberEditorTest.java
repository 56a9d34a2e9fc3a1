/*
 * Checks that each number editor turns text into its boxed type and writes the value back as a
 * Java literal with the right suffix. Null text gives a null value and the literal null.
 */
package com.melsanix.basic.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NumberEditorTest {

	@Test
	public void editorsConvertTextAndWriteJavaInitializers() {
		NumberEditor editor = new IntegerEditor();
		// 0x10 is hex, so the editor decodes 16 instead of rejecting the prefix.
		editor.setAsText("0x10");
		assertEquals(16, editor.getValue());
		assertEquals("16", editor.getJavaInitializationString());

		editor = new LongEditor();
		editor.setAsText("0x10");
		assertEquals(16L, editor.getValue());
		assertEquals("16L", editor.getJavaInitializationString());

		editor = new FloatEditor();
		editor.setAsText("1.5");
		assertEquals(1.5F, editor.getValue());
		assertEquals("1.5F", editor.getJavaInitializationString());

		editor = new DoubleEditor();
		editor.setAsText("2.5");
		assertEquals(2.5D, editor.getValue());

		// Fresh editors, so the null value cannot be left over from the parses above.
		for (NumberEditor each : new NumberEditor[] { new IntegerEditor(), new LongEditor(), new FloatEditor(), new DoubleEditor() }) {
			each.setAsText(null);
			assertNull(each.getValue());
			assertEquals("null", each.getJavaInitializationString());
		}
	}
}
