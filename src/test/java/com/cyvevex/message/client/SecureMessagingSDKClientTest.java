/*
 * JUnit tests for the client's three parsers: transaction bodies, deactivation bodies and
 * credentials messages. Each transaction body is built as a six-digit hex header followed by
 * base-40 text packed by base40ToHex, so the tests can state that text in readable form. Failures
 * are checked by the error code of the thrown SecureMessagingSDKException, through assertError.
 */
package com.cyvevex.message.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyvevex.message.constants.SecureMessagingSDKConstants;
import com.cyvevex.message.exception.SecureMessagingSDKException;
import com.cyvevex.message.model.KeyValue;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class SecureMessagingSDKClientTest {

    /**
     * A character's position in this string is its base-40 digit, from 0 for '0' to 39 for '%'.
     * indexOf gives -1 for any other character, so the test texts use only these 40.
     */
    private static final String BASE40 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%";

    /** Packs each three characters of text, padded with spaces, into four hex digits. */
    private static String base40ToHex(String text) {
        // Spaces pad the text to a multiple of three characters. For example, "HELLO WORLD" has 11
        // characters, becomes 12, and yields 16 hex digits.
        StringBuilder padded = new StringBuilder(text);
        while (padded.length() % 3 != 0) {
            padded.append(' ');
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < padded.length(); i += 3) {
            // Each triple is read as three base-40 digits. "A%Z" gives 10*1600 + 39*40 + 35 =
            // 17595, written as 44BB, and the largest triple gives 63999, which still fits in four
            // hex digits.
            int value = BASE40.indexOf(padded.charAt(i)) * 1600
                    + BASE40.indexOf(padded.charAt(i + 1)) * 40 + BASE40.indexOf(padded.charAt(i + 2));
            hex.append(String.format("%04X", value));
        }
        return hex.toString();
    }

    /**
     * Fails unless the call throws SecureMessagingSDKException, then compares that exception's
     * error code with the expected one.
     */
    private static void assertError(int errorCode, ThrowingRunnable call) {
        assertEquals(errorCode, assertThrows(SecureMessagingSDKException.class, call).getErrorCode());
    }

    @Test
    public void transactionReadsHeaderTitleAndFields() throws Exception {
        // 0x4A: security version 1, version 1, crypto index 2+1; 0x52: template 5, encoding 2;
        // 0xA9: MAC, approval and data shown, font table 1.
        TransactionData data = SecureMessagingSDKClient.parseBodyTransactionRequest(
                "4A52A9" + base40ToHex("PAYMENT&TO=BOB&AMOUNT=10%2C50 EUR"));

        assertEquals(1, data.getAppSecurityVersion());
        assertEquals(1, data.getVersion());
        assertEquals(3, data.getCryptoIndex());
        assertEquals(5, data.getTemplateNumber());
        assertEquals(2, data.getEncodingType());
        assertTrue(data.isShowMAC());
        assertFalse(data.isShowWarning());
        assertTrue(data.isAskApproval());
        assertFalse(data.isAskPIN());
        assertTrue(data.isShowData());
        assertEquals(1, data.getFontTableIndex());
        // The text has a title and key=value fields, so it is classed as a transaction rather than
        // free text or a challenge.
        assertEquals(SecureMessagingSDKConstants.MESSAGE_TYPE_TRANSACTION, data.getMessageType());
        // getMessageEncoded keeps the decoded base-40 text with its %2C escape intact, while
        // getClearText turns the escape into a comma, as the AMOUNT field shows.
        assertEquals("PAYMENT&TO=BOB&AMOUNT=10%2C50 EUR", data.getMessageEncoded());
        // '&' ends the title and separates the fields, and '=' splits each field into key and
        // value. This gives the title PAYMENT and the two fields TO and AMOUNT.
        assertEquals("PAYMENT", data.getTitle().getClearText());
        KeyValue[] fields = data.getKeyValueArray();
        assertEquals(2, fields.length);
        assertEquals("TO", fields[0].getKey().getClearText());
        assertEquals("BOB", fields[0].getValue().getClearText());
        assertEquals("10,50 EUR", fields[1].getValue().getClearText());
        assertNull(data.getFreeText());
        assertNull(data.getChallenge());
    }

    @Test
    public void loneTextIsFreeTextAndTextWithoutEqualsIsAChallengeInFontTableZero() throws Exception {
        // With a zero header and no '&' in the text, the whole text is free text and there is no
        // title.
        TransactionData free = SecureMessagingSDKClient.parseBodyTransactionRequest(
                "000000" + base40ToHex("HELLO WORLD"));
        assertEquals(SecureMessagingSDKConstants.MESSAGE_TYPE_FREE_TEXT, free.getMessageType());
        assertEquals("HELLO WORLD", free.getFreeText().getClearText());
        assertNull(free.getTitle());

        // Font table 2 reads %87 as a substitution in the title, but the challenge uses table 0.
        TransactionData challenge = SecureMessagingSDKClient.parseBodyTransactionRequest(
                "000002" + base40ToHex("%87&%87 & 1"));
        // After the title, text without '=' makes the message a challenge.
        assertEquals(SecureMessagingSDKConstants.MESSAGE_TYPE_CHALLENGE, challenge.getMessageType());
        assertEquals("\u0141", challenge.getTitle().getClearText());
        // In the challenge, %87 is read through table 0 as U+0087, and each '&' becomes a newline.
        assertEquals("\u0087 \n 1", challenge.getChallenge().getClearText());
        assertNull(challenge.getKeyValueArray());
    }

    @Test
    public void transactionRejectsMalformedBodies() {
        assertError(-4842, () -> SecureMessagingSDKClient.parseBodyTransactionRequest(null));
        assertError(-4842, () -> SecureMessagingSDKClient.parseBodyTransactionRequest(""));
        // Non-hex digits give -4843, an odd count of five digits gives -4844, and a header shorter
        // than six digits gives -4845.
        assertError(-4843, () -> SecureMessagingSDKClient.parseBodyTransactionRequest("4A00ZZ"));
        assertError(-4844, () -> SecureMessagingSDKClient.parseBodyTransactionRequest("4A002"));
        assertError(-4845, () -> SecureMessagingSDKClient.parseBodyTransactionRequest("4A00"));
        // The body must be whole groups of four hex digits, each below 40 * 40 * 40.
        assertError(-4841, () -> SecureMessagingSDKClient.parseBodyTransactionRequest("4A0020AB"));
        // FFFF is 65535, above the largest base-40 group of 63999, while AB is only two digits and
        // so not a whole group.
        assertError(-4841, () -> SecureMessagingSDKClient.parseBodyTransactionRequest("4A0020FFFF"));
        // An escape without two hex digits after it.
        assertError(-4841, () -> SecureMessagingSDKClient.parseBodyTransactionRequest(
                "4A0020" + base40ToHex("A%Z")));
    }

    @Test
    public void deactivationReadsBodyTypeAndSequenceNumber() throws Exception {
        // The first two hex digits give the body type and the next two give the sequence number,
        // so 0x63 is read as 99.
        DeactivationData data = SecureMessagingSDKClient.parseBodyDeactivateRequest("0063");
        assertEquals(0, data.getBodyType());
        assertEquals(99, data.getSequenceNumber());
        assertEquals(1, SecureMessagingSDKClient.parseBodyDeactivateRequest("0001").getSequenceNumber());
    }

    @Test
    public void deactivationRejectsMalformedBodies() {
        assertError(-4842, () -> SecureMessagingSDKClient.parseBodyDeactivateRequest(""));
        // Five digits give -4841 even though they are also not hex, while the four-digit 00G1 gets
        // the hex error -4843.
        assertError(-4841, () -> SecureMessagingSDKClient.parseBodyDeactivateRequest("ZZ001"));
        assertError(-4843, () -> SecureMessagingSDKClient.parseBodyDeactivateRequest("00G1"));
        // Body type 1 is rejected. Sequence numbers 0 and 100 (0x64) are rejected, while 1 and 99
        // are accepted.
        assertError(-4841, () -> SecureMessagingSDKClient.parseBodyDeactivateRequest("0101"));
        assertError(-4841, () -> SecureMessagingSDKClient.parseBodyDeactivateRequest("0000"));
        assertError(-4841, () -> SecureMessagingSDKClient.parseBodyDeactivateRequest("0064"));
    }

    @Test
    public void credentialsReadVersionAndFourFields() throws Exception {
        // After the two-digit version, each field is a two-digit count of hex digits followed by
        // those digits, read as UTF-8. For example, 08 before eight digits gives REG1, and 10
        // before ten digits gives alice.
        CredentialsData data = SecureMessagingSDKClient.parseCredentialsMessage(
                "12" + "0852454731" + "0841555448" + "045057" + "10616C696365");
        assertArrayEquals(new Object[] { 12, "REG1", "AUTH", "PW", "alice" },
                new Object[] { data.getVersion(), data.getRegistrationIdentifier(),
                        data.getAuthorizationCode(), data.getActivationPassword(),
                        data.getUserIdentifier() });

        // A field of multi-byte UTF-8 is skipped by its declared length, not its character count.
        CredentialsData utf8 = SecureMessagingSDKClient.parseCredentialsMessage(
                "12" + "04C3A9" + "0841555448" + "045057" + "10616C696365");
        // The count 04 covers the two bytes C3 A9, which form one character, so the next field
        // still starts at the right place.
        assertEquals("\u00E9", utf8.getRegistrationIdentifier());
        assertEquals("alice", utf8.getUserIdentifier());
    }

    @Test
    public void credentialsRejectMalformedMessages() {
        assertError(-4835, () -> SecureMessagingSDKClient.parseCredentialsMessage(null));
        // Three digits, and a version with no fields after it, are both too short.
        assertError(-4836, () -> SecureMessagingSDKClient.parseCredentialsMessage("120"));
        assertError(-4836, () -> SecureMessagingSDKClient.parseCredentialsMessage("12"));
        // Apart from the version 0A, this is a layout of four empty fields, so the rejection turns
        // on the version.
        assertError(-4836, () -> SecureMessagingSDKClient.parseCredentialsMessage("0A00000000"));
        // A field that is not hex, a length past the end, and digits left over.
        assertError(-4836, () -> SecureMessagingSDKClient.parseCredentialsMessage("1202ZZ000000"));
        // The count 08 asks for eight digits, but only four follow.
        assertError(-4836, () -> SecureMessagingSDKClient.parseCredentialsMessage("12084142"));
        // Version 12 and four empty fields use ten digits, which leaves a fifth 00 unread.
        assertError(-4836, () -> SecureMessagingSDKClient.parseCredentialsMessage("120000000000"));
    }
}
