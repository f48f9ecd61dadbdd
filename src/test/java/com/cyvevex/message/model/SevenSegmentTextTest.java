/*
 * Tests SevenSegmentText encoding. Each text gives sixteen hex digits, padded on the left with
 * zeros: two characters give 0000000000000CB6, eight characters fill all sixteen, and null gives
 * all zeros. An unknown character gives -4847, and nine characters give -4848.
 */
package com.cyvevex.message.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cyvevex.message.exception.SecureMessagingSDKException;

import org.junit.Test;

public class SevenSegmentTextTest {

	@Test
	public void textIsPaddedToSixteenHexDigits() throws Exception {
		assertEquals("0000000000000CB6", new SevenSegmentText("12").getEncodedText());
		assertEquals("EC7AB0A0F070B838", new SevenSegmentText("HGcrtlou").toString());
		assertEquals("0000000000000000", new SevenSegmentText(null).getEncodedText());
	}

	@Test
	public void unknownCharactersAndLongTextAreRejected() {
		assertEquals(-4847, assertThrows(SecureMessagingSDKException.class, () -> new SevenSegmentText("OK")).getErrorCode());
		assertEquals(-4848, assertThrows(SecureMessagingSDKException.class, () -> new SevenSegmentText("123456789")).getErrorCode());
	}
}
