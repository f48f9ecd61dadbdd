/*
 * Turns hex-encoded secure-messaging payloads into data objects. parseBodyTransactionRequest fills
 * a TransactionData from a three-byte header and a body decoded by MessageEscaper.
 * parseBodyDeactivateRequest fills a DeactivationData from exactly two bytes.
 * parseCredentialsMessage builds a CredentialsData from length-prefixed fields with the help of
 * readPrefixedString. The methods are static, keep no shared mutable state and can be called in
 * any order; each one validates its input first and reports failures as a
 * SecureMessagingSDKException with a specific code, or with INTERNAL_ERROR for anything
 * unexpected.
 */
package com.cyvevex.message.client;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK;
import com.cyvevex.message.client.obfuscated.MessageEscaper;
import com.cyvevex.message.constants.SecureMessagingSDKConstants;
import com.cyvevex.message.constants.SecureMessagingSDKErrorCodes;
import com.cyvevex.message.exception.SecureMessagingSDKException;
import com.cyvevex.message.model.FormattedText;
import com.cyvevex.message.model.KeyValue;

import java.io.UnsupportedEncodingException;

/**
 * This class provides Secure Message helper methods.
 * 
 */
public class SecureMessagingSDKClient {

    /**
     * SDK version.
     */
    public static final String VERSION = "4.16.1";

    /**
     * Parses a "Message Encoding Transaction" text message into a Message
     * object.
     * 
     * @param message
     *            input "Message Encoding Transaction" text message in
     *            hexadecimal.
     * @return Transaction information contained in the given message.
     * @throws SecureMessagingSDKException
     *             if an error occurs.
     */
    public static TransactionData parseBodyTransactionRequest(String message)
            throws SecureMessagingSDKException {

        // The result is filled in step by step and returned only after the whole body has parsed,
        // so a failure part way leaves the caller with no partial object.
        TransactionData transactionData = new TransactionData();

        try {

            // The checks run in this order, and input that fails several of them reports the
            // first. For example "ABC" is hexadecimal but odd, so it gives
            // MESSAGE_BODY_LENGTH_NOT_EVEN rather than MESSAGE_BODY_TOO_SHORT.
            if (UtilitiesSDK.isNullOrEmpty(message)) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.MESSAGE_BODY_NULL_OR_EMPTY);
            }

            if (!UtilitiesSDK.isHexaDecimal(message)) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.MESSAGE_BODY_INCORRECT_FORMAT);
            }

            if (message.length() % 2 != 0) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.MESSAGE_BODY_LENGTH_NOT_EVEN);
            }

            // Six hex digits are the three header bytes, so a message of exactly six digits has an
            // empty body.
            if (message.length() < 6) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.MESSAGE_BODY_TOO_SHORT);
            }

            /*
             * Parse header. (24 bits)
             */
            String header = message.substring(0, 6);
            // The three header bytes become one int with the first byte in bits 23-16. For
            // "2B13F9" the bytes are 0x2B, 0x13 and 0xF9, as traced below.
            int value = Integer.parseInt(header, 16);

            // First octet of the header (8 bits)
            transactionData.setAppSecurityVersion(((value>>16)&0xC0)>>6);
            // Bits 5-3 give version 0 to 7, and bits 7-6 above give appSecurityVersion 0 to 3.
            // 0x2B is 00101011, so these are 5 and 0.
            transactionData.setVersion(((value>>16)&0x38)>>3);

            // The low three bits are stored plus one, so cryptoIndex runs from 1 to 8. 0x2B has
            // 011 here, giving 4.
            transactionData.setCryptoIndex(((value>>16)&0x7)+1);

            // Second octet of the header (8 bits)
            transactionData.setTemplateNumber(((value>>8)&0xF0)>>4);
            // Only bits 1-0 become encodingType (0 to 3); bits 3-2 of this byte are not read. 0x13
            // gives template number 1 above and encoding type 3.
            transactionData.setEncodingType((value>>8)&0x3);
            // Third octet of the header (8 bits)
            transactionData.setShowMAC(((value&0x80)>>7) == 1);
            // Each of bits 7 to 3 of the third byte is a separate flag. 0xF9 is 11111001, so all
            // five flags are true.
            transactionData.setShowWarning(((value&0x40)>>6) == 1);
            transactionData.setAskApproval(((value&0x20)>>5) == 1);
            transactionData.setAskPIN(((value&0x10)>>4) == 1);
            transactionData.setShowData(((value&0x08)>>3) == 1);

            // Bit 2 of the third byte is not read, and the low two bits give a font table index of
            // 0 to 3 (0xF9 gives 1). This index is used for the free text, title, keys and values,
            // but not for a challenge.
            transactionData.setFontTableIndex(value&0x3);
            final int fontTableIndex = transactionData.getFontTableIndex();

            /*
             * Parse body.
             */
            String bodyEncoded = message.substring(6);

            // The remaining hex digits are decoded by MessageEscaper into text, and every later
            // step works on that text rather than on hex.
            String messageStr = MessageEscaper.hexToBase40(bodyEncoded);
            // Clean eventual trailing spaces.
            messageStr = messageStr.replaceAll("\\s+$", "");
            // The text is stored after trimming, so messageEncoded never ends in whitespace.
            transactionData.setMessageEncoded(messageStr);

            // The number of '&'-separated fields picks the shape of the message. One field means
            // free text. More than one means a title followed by either a challenge or key/value
            // pairs. With zero fields neither branch runs, and only the header values and
            // messageEncoded are set.
            String[] fields = MessageEscaper.split(messageStr, "&");
            if (fields.length == 1) {
                transactionData.setMessageType(SecureMessagingSDKConstants.MESSAGE_TYPE_FREE_TEXT);
                transactionData.setFreeText(FormattedText.parseText(fields[0],
                        fontTableIndex));
            }
            else if (fields.length > 1) {
                transactionData.setTitle(FormattedText.parseText(fields[0],
                        fontTableIndex));
                // This keeps everything after the first raw '&'. It is only tested for '=' and,
                // for a challenge, used as the challenge text itself, so a challenge keeps any
                // later '&' characters.
                String restMessageStr = messageStr.substring(messageStr
                        .indexOf('&') + 1);
                if (restMessageStr.indexOf("=") == -1) {
                    transactionData
                            .setMessageType(SecureMessagingSDKConstants.MESSAGE_TYPE_CHALLENGE);
                    // A challenge is always parsed with the ISO 8859-15 font table index, whatever
                    // index the header gave.
                    transactionData.setChallenge(FormattedText.parseText(
                            restMessageStr,
                            SecureMessagingSDKConstants.FORMATTED_TEXT_FONT_TABLE_INDEX_ISO_8859_15));
                }
                else {
                    // The count is one less than the number of pieces split on '=', so any value
                    // above zero means at least one separator was found. If split returns no
                    // pieces the count is -1; that is accepted as zero only when the rest is
                    // exactly "=", and otherwise the body is invalid.
                    int equals = MessageEscaper.split(restMessageStr, "=").length - 1;
                    if (equals < 0) {
                        if ("=".equals(restMessageStr)) {
                            equals = 0;
                        }
                        else {
                            throw new SecureMessagingSDKException(
                                    SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
                        }
                    }
                    // There is one slot per field after the title. The index is i-1 because
                    // fields[0] is the title.
                    KeyValue[] keyValueArray = new KeyValue[fields.length - 1];
                    // When the count is 0, neither the message type nor the key/value array is
                    // set, so only the header values, messageEncoded and the title are filled.
                    if (equals != 0) {
                        transactionData
                                .setMessageType(SecureMessagingSDKConstants.MESSAGE_TYPE_TRANSACTION);
                        // Each field after the title becomes one entry, so three fields give a
                        // title and two slots. A field that splits into no parts leaves its slot
                        // null.
                        for (int i = 1; i < fields.length; i++) {
                            String[] parts = MessageEscaper.split(fields[i], "=");
                            if (parts.length != 0) {
                                FormattedText key = FormattedText.parseText(
                                        parts[0], fontTableIndex);
                                // The value can be missing
                                FormattedText formattedValue = new FormattedText();
                                // The value is parsed only when the field splits into exactly two
                                // parts. With one part, or with more than two, the entry gets an
                                // empty FormattedText as its value.
                                if (parts.length == 2)
                                    formattedValue = FormattedText.parseText(parts[1],
                                            fontTableIndex);
                                keyValueArray[i - 1] = new KeyValue(key, formattedValue);
                            }
                        }
                        transactionData.setKeyValueArray(keyValueArray);
                    }
                }
            }
            return transactionData;
        }
        catch (SecureMessagingSDKException e) {
            // Exceptions that already carry a specific code pass through unchanged. Any other
            // Exception, such as one thrown while decoding or parsing the text, is wrapped as
            // INTERNAL_ERROR with the cause kept.
            throw e;
        }
        catch (Exception e) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.INTERNAL_ERROR, e);
        }
    }

    /**
     * Parses a "Deactivate" text message into a DeactivationData object, which
     * contains header data.
     * 
     * @param message
     *            input "Deactivate" text message in hexadecimal.
     * @return Header data contained in the given message.
     * @throws SecureMessagingSDKException
     *             if an error occurs.
     */
    public static DeactivationData parseBodyDeactivateRequest(String message)
            throws SecureMessagingSDKException {

        DeactivationData deactivationData = new DeactivationData();

        if (UtilitiesSDK.isNullOrEmpty(message)) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.MESSAGE_BODY_NULL_OR_EMPTY);
        }

        // The body must be exactly four hex digits: one byte for the body type and one for the
        // sequence number. These checks sit outside the try, and length is tested before content,
        // so "XYZ" fails as MESSAGE_BODY_INVALID rather than MESSAGE_BODY_INCORRECT_FORMAT.
        if (message.length() != 4) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
        }

        if (!UtilitiesSDK.isHexaDecimal(message)) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.MESSAGE_BODY_INCORRECT_FORMAT);
        }

        try {
            int i;
            i = Integer.parseInt(message.substring(0, 2), 16);
            // Only body type 0 is accepted, so a returned DeactivationData always has bodyType 0.
            if (i != 0) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
            }
            deactivationData.setBodyType(i);
            i = Integer.parseInt(message.substring(2, 4), 16);
            // The second byte is read as hex and must be 1 to 99. "0063" gives 99, while "0064"
            // (100) and "0000" are both rejected.
            if ((i <= 0) || (i > 99)) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
            }
            deactivationData.setSequenceNumber(i);
            return deactivationData;

        }
        catch (SecureMessagingSDKException e) {
            throw e;
        }
        catch (NumberFormatException e) {
            // Number and index errors are treated as a malformed body. Any other Throwable, Errors
            // included, becomes INTERNAL_ERROR with the cause attached.
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
        }
        catch (StringIndexOutOfBoundsException e) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
        }
        catch (Throwable e) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.INTERNAL_ERROR, e);
        }
    }

    /**
     * Parse a message to extract the credentials encoded in it.
     * 
     * @param credentialsMessage
     *            A credentials message.
     * @return The credentials contained in the given message.
     * @throws SecureMessagingSDKException
     *             if an error occurs.
     */
    public static CredentialsData parseCredentialsMessage(String credentialsMessage)
            throws SecureMessagingSDKException {

        try {
            if (UtilitiesSDK.isNullOrEmpty(credentialsMessage)) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_NULL_OR_EMPTY);
            }

            // The expected layout is a two-digit decimal version, then four fields, each a
            // two-digit decimal count followed by that many hex digits. The fields come in the
            // order registration identifier, authorization code, activation password, user
            // identifier. For example "01" + "0241" + "0242" + "0243" + "0244" is 18 characters
            // holding four one-byte fields.
            if (credentialsMessage.length() % 2 != 0) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
            }

            if (credentialsMessage.length() < 2) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
            }

            // The version is decimal, not hex, so "0A" throws NumberFormatException and is
            // reported as CREDENTIALS_MESSAGE_INVALID.
            int version = Integer.parseInt(credentialsMessage.substring(0, 2));

            // From here on, credentialsMessage always starts at the next field's prefix. Each read
            // must be followed by an advance of 2 plus that prefix, or the next read would land
            // inside the wrong field.
            credentialsMessage = credentialsMessage.substring(2);
            String registrationIdentifier = readPrefixedString(credentialsMessage);

            // This skips the two-digit prefix plus the hex digits it declares, whatever the field
            // decodes to. For example, "04C3A9" decodes to one character and skips 2 + 4 = 6.
            credentialsMessage = credentialsMessage.substring(2 + Integer.parseInt(credentialsMessage.substring(0, 2)));
            String authorizationCode = readPrefixedString(credentialsMessage);

            credentialsMessage = credentialsMessage.substring(2 + Integer.parseInt(credentialsMessage.substring(0, 2)));
            String activationPassword = readPrefixedString(credentialsMessage);

            credentialsMessage = credentialsMessage.substring(2 + Integer.parseInt(credentialsMessage.substring(0, 2)));
            String userIdentifier = readPrefixedString(credentialsMessage);

            credentialsMessage = credentialsMessage.substring(2 + Integer.parseInt(credentialsMessage.substring(0, 2)));
            // Nothing may follow the fourth field; trailing characters make the whole message
            // invalid even when all four fields decoded.
            if (credentialsMessage.length() != 0) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
            }

            return new CredentialsData(version, registrationIdentifier,
                    authorizationCode, activationPassword, userIdentifier);
        }
        catch (NumberFormatException e) {
            // Errors from readPrefixedString already carry CREDENTIALS_MESSAGE_INVALID and pass
            // through the rethrow below. Number and index errors raised in this method get the
            // same code, and anything else becomes INTERNAL_ERROR.
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
        }
        catch (IndexOutOfBoundsException e) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
        }
        catch (SecureMessagingSDKException e) {
            throw e;
        }
        catch (Throwable e) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.INTERNAL_ERROR, e);
        }
    }

    /**
     * Reads one field from the start of message and returns it decoded. The caller advances past
     * the field using the length in its prefix.
     */
    private static String readPrefixedString(String message)
            throws SecureMessagingSDKException {
        try {
            // The prefix is a decimal count of hex digits, not of bytes or characters: "06414243"
            // declares six digits, which is three bytes.
            int msgLen = Integer.parseInt(message.substring(0, 2));

            // This rejects a prefix that points past the end, as in "0641", which claims six
            // digits but has two. Passing this check also keeps the caller's later substring(2 +
            // length) within bounds.
            if (msgLen + 2 > message.length()) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
            }

            try {
                // The hex digits are turned into bytes and read as UTF-8, so one decoded character
                // may use several bytes of the field.
                return new String(UtilitiesSDK.hexaToBytes(message.substring(
                        2, msgLen + 2)), "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                throw new SecureMessagingSDKException(
                        SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
            }
        }
        catch (NumberFormatException e) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
        }
        catch (IndexOutOfBoundsException e) {
            throw new SecureMessagingSDKException(
                    SecureMessagingSDKErrorCodes.CREDENTIALS_MESSAGE_INVALID);
        }
    }
}
