/*
 * Checks KeyValue.toString on fields taken from a parsed transaction body: a field with a value
 * prints as key=value, and a field without one prints its key alone.
 */
package com.cyvevex.message.model;

import static org.junit.Assert.assertEquals;

import com.cyvevex.message.client.SecureMessagingSDKClient;

import org.junit.Test;

public class KeyValueTest {

	@Test
	public void fieldIsWrittenAsKeyEqualsValueOrKeyAlone() throws Exception {
		// "T&K=V&ALONE" in base 40 after a zero header.
		KeyValue[] fields = SecureMessagingSDKClient.parseBodyTransactionRequest("000000BB44EC3E41E09214").getKeyValueArray();
		assertEquals("K=V", fields[0].toString());
		assertEquals("ALONE", fields[1].toString());
	}
}
