package com.cyvevex.message.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyvevex.message.exception.SecureMessagingSDKException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class FormattedTextTest {

	private static void assertError(int errorCode, ThrowingRunnable call) {
		assertEquals(errorCode, assertThrows(SecureMessagingSDKException.class, call).getErrorCode());
	}

	@Test
	public void styledTextIsWrittenAndReadBack() throws Exception {
		FormattedText text = new FormattedText("Pay 5\u20AC\n", true, false, true, 'R', 'D');
		assertEquals("%%S%%A%%R%%DP%61%79 5%A4&", text.toString());

		FormattedText read = FormattedText.parseText(text.toString(), 0);
		assertEquals("Pay 5\u20AC\n", read.getClearText());
		assertTrue(read.isBold());
		assertFalse(read.isItalic());
		assertTrue(read.isInverse());
		assertEquals('R', read.getColor());
		assertEquals('D', read.getTextAlignment());
		assertEquals("P%61%79 5%A4&", read.getEncodedText());
	}

	@Test
	public void eachFontTableEscapesAndReadsBackItsOwnCharacters() throws Exception {
		// Table 1 and table 2 write a substituted character as the escape of its key.
		String[][] cases = {
				{ "0", "A\u00E9", "A%E9" },
				{ "1", "A;b", "A%3B%62" },
				{ "2", "\u0141\u0142", "%87%88" },
				{ "3", "A\"", "A%22" } };
		for (String[] c : cases) {
			int fontTableIndex = Integer.parseInt(c[0]);
			String written = new FormattedText(c[1], fontTableIndex).toString();
			assertEquals(c[2], written);
			assertEquals(c[1], FormattedText.parseText(written, fontTableIndex).getClearText());
		}
	}

	@Test
	public void invalidStylesAndFontTablesAreRejected() {
		assertError(-4840, () -> new FormattedText("A", 'X'));
		assertError(-4839, () -> new FormattedText("A", false, false, false, ' ', 'R'));
		assertError(-4820, () -> new FormattedText("A", 4));
		assertError(-4820, () -> new FormattedText("A", -1));
	}

	@Test
	public void charactersOutsideAnExtendedTableAreRejected() {
		assertError(-4861, () -> new FormattedText("\u0100", 1));
		assertError(-4861, () -> new FormattedText("\u0001", 1));
		assertError(-4841, () -> FormattedText.parseText("%00", 1));
	}

	@Test
	public void malformedTextIsRejected() {
		// Lower case is never written, a prefix must come first, and each prefix has a known letter.
		assertError(-4841, () -> FormattedText.parseText("abc", 0));
		assertError(-4841, () -> FormattedText.parseText("A%%S", 0));
		assertError(-4841, () -> FormattedText.parseText("%%X", 0));
		assertError(-4841, () -> FormattedText.parseText("%%", 0));
		assertError(-4841, () -> FormattedText.parseText("%4", 0));
	}
}
