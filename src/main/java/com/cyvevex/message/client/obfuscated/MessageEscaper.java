/*
 * Converts message text to and from a compact escaped form whose characters all come from one
 * 40-symbol alphabet. Digits, uppercase letters and space pass through, newline becomes '&', tab
 * becomes '=', and every other character becomes '%' plus two hex digits of its byte in a
 * single-byte charset. Four encode/decode pairs share this scheme and differ in which byte-keyed
 * tables they consult first and which charset they use: the plain pair uses ISO-8859-15 with no
 * table, the extended and full pairs use ISO-8859-15 with their own tables, and the Cyrillic pair
 * uses ISO-8859-5. The tables and reserved-byte arrays are filled once when the class loads and
 * are only read afterwards. hexToBase40 packs hex text into the same 40-symbol alphabet,
 * isEncodedString tests membership in it, and split cuts a string on a literal delimiter.
 */
package com.cyvevex.message.client.obfuscated;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK;
import com.cyvevex.message.constants.SecureMessagingSDKErrorCodes;
import com.cyvevex.message.exception.SecureMessagingSDKException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All members are static, so the class is used only through calls such as
 * MessageEscaper.encode(text). Each decode method reads escapes with the same charset and table as
 * the encode method that has the same suffix.
 */
public final class MessageEscaper {

	/**
	 * Byte-keyed table for the extended pair. encodeExtended looks a character up among its values
	 * and writes the key as %hh, and decodeExtended turns %hh back into the value stored under
	 * that byte. The map is a raw type, so every get needs a cast to String, and every key must be
	 * a Byte object; an Integer with the same number would never match.
	 */
	private static final Map substitutions;
	static {
		substitutions = new HashMap();
		// Keys above 0x7F are written as byte casts and so are stored as negative bytes. Lookups
		// elsewhere still find them because they build their keys from byte values too, as in new
		// Byte(lEscapedByte).
		try {
			substitutions.put(new Byte((byte) 0x3B), ";");
			substitutions.put(new Byte((byte) 0x80), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x81), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x82), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x83), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x8A), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x8B), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x8C), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x8D), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x8E), new String(new byte[] {}, "UTF-8"));
			substitutions.put(new Byte((byte) 0x8F), new String(new byte[] {}, "UTF-8"));
			// Adding the int tmp to (byte)0x90, which is -112, gives -111..-97, and the cast back
			// to byte yields keys 0x91 through 0x9F. This loop does not add 0x90 itself.
			for (byte tmp = 1; tmp <= 15; tmp++) {
				substitutions.put(new Byte((byte) (tmp + (byte) 0x90)), new String(new byte[] {}, "UTF-8"));
			}
			substitutions.put(new Byte((byte) 0xa4), new String(new byte[] {}, "UTF-8"));
			// The same arithmetic with (byte)0xB0 as base covers keys 0xB0 through 0xBF, sixteen
			// in all because tmp starts at 0.
			for (byte tmp = 0; tmp <= 15; tmp++) {
				substitutions.put(new Byte((byte) (tmp + (byte) 0xb0)), new String(new byte[] {}, "UTF-8"));
			}
			// The base (byte)0xC0 is -64, so tmp 0..54 gives -64..-10, that is keys 0xC0 through
			// 0xF6; 54 is 0x36 and 0xC0 + 0x36 = 0xF6. A byte loop variable is enough here because
			// it never passes 54.
			for (byte tmp = 0; tmp <= 54; tmp++) {
				substitutions.put(new Byte((byte) (tmp + (byte) 0xc0)), new String(new byte[] {}, "UTF-8"));
			}

			// The base (byte)0xF0 is -16, so tmp 11..14 gives keys 0xFB through 0xFE.
			for (byte tmp = 11; tmp <= 14; tmp++) {
				substitutions.put(new Byte((byte) (tmp + (byte) 0xf0)), new String(new byte[] {}, "UTF-8"));
			}
		}
		catch (UnsupportedEncodingException e) {
			// Only the stack trace is printed, so class loading goes on with whatever entries were
			// put before the failure. UTF-8 is a charset every Java platform must support, so this
			// branch is not expected to run.
			e.printStackTrace();
		}
	}

	// Returns the escape sequence built from the key mapped to the given value, or null if the value is absent
	private static String findKeyByValue(Map pParamMap, String pParamValue) {
		// containsValue scans the values once, so the key loop below runs only when some key is
		// sure to match. Without this check the loop would still end with null, only after a full
		// pass.
		if (pParamMap.containsValue(pParamValue)) {
			// HashMap iteration order is not insertion order. When several keys hold an equal
			// value, the escape returned belongs to whichever of them the map yields first, and
			// that can differ from the order of the put calls.
			for (Iterator lIterator = pParamMap.keySet().iterator(); lIterator.hasNext();) {
				Byte lByteKey = (Byte) lIterator.next();
				// For a Byte argument %X prints the unsigned value, so a negative key such as
				// (byte)0x8A gives "8A" with no sign. The 02 pads small keys, so key 1 gives "01",
				// and the escape is always three characters long.
				String lKey = String.format("%02X", lByteKey.byteValue());
				if (pParamValue.equals(pParamMap.get(lByteKey))) {
					return "%" + lKey;
				}
			}
		}
		// Callers treat null as "no table entry" and fall through to their next rule, so a value
		// that is absent never causes an exception here.
		return null;
	}

	/**
	 * Plain encoder with no substitution table. Each input code unit is visited once and appended
	 * as itself, as '&' or '=', or as a three-character %hh escape, so the result is never shorter
	 * than the input. For example "Ab\n" becomes "A%62&", because 'b' is byte 0x62 in ISO-8859-15.
	 */
	public static String encode(String pPlainString) throws SecureMessagingSDKException {
		// A null message is treated as empty, so the result is "" and no exception is thrown.
		if (pPlainString == null) {
			pPlainString = "";
		}
		// The capacity is only a starting size. Escapes can make the output up to three times the
		// input length, and StringBuilder grows as needed.
		StringBuilder lEscapedString = new StringBuilder(pPlainString.length());

		try {
			String lChar;

		    for (int lIndex = 0; lIndex < pPlainString.length(); lIndex++) {
				// Each UTF-16 code unit is handled on its own, so a character outside the Basic
				// Multilingual Plane arrives here as two surrogate halves.
				lChar = String.valueOf(pPlainString.charAt(lIndex)); // we don't know if it is ASCII
				// The literal characters '%', '&' and '=' are not in this set and do not match the
				// newline or tab tests, so they always take the escape branch. That keeps the
				// three marker characters unambiguous for decode.
				if ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ".indexOf(lChar) != -1) { // [0-Z ] accepted characters
					lEscapedString.append(lChar);
				}
				else if ("\n".equals(lChar)) { // '\n'
					lEscapedString.append('&');
				}
				else if ("\t".equals(lChar)) { // '\t'
					lEscapedString.append('=');
				}
				else { // any others byte -> %hh ('h' stands for 'hex')
					// ISO-8859-15 is a single-byte charset, so each character yields one byte and
					// therefore one two-digit escape.
					byte[] lByteValues = lChar.getBytes("ISO-8859-15");

					lEscapedString.append("%").append(UtilitiesSDK.bytesToHexa(lByteValues));
				}
		    }

		}
		catch (Exception lThrowable) {
			// Any failure, including an unsupported charset name, is rethrown as INTERNAL_ERROR
			// with the cause attached, so callers only ever see SecureMessagingSDKException.
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.INTERNAL_ERROR, lThrowable);
		}
		return lEscapedString.toString();
	}

	/**
	 * Reverses encode: '%hh' becomes the ISO-8859-15 character of that byte, '&' becomes newline,
	 * '=' becomes tab, and every other character is copied unchanged. For example "A%62&" gives
	 * "Ab\n". Characters outside the 40-symbol alphabet are not rejected here; isEncodedString can
	 * check that first.
	 */
	public static String decode(String pEscapedString) throws SecureMessagingSDKException {
		// Unlike encode there is no null guard, so a null argument fails with NullPointerException
		// at this call.
		StringBuilder lPlainString = new StringBuilder(pEscapedString.length());
		for (int lIndex = 0; lIndex < pEscapedString.length(); lIndex++) {
			String lChar = String.valueOf(pEscapedString.charAt(lIndex));
			if ("%".equals(lChar)) {
				// not enough characters to read a valid %xx value
				String lValue;
				// The length test comes first and short-circuits, so substring never reads past
				// the end. With "%4", index 0 plus 3 exceeds length 2, and the method throws
				// MESSAGE_BODY_INVALID before reading anything. The assignment inside the
				// condition keeps the two hex characters for parsing below.
				if (lIndex + 3 > pEscapedString.length() || !UtilitiesSDK.isHexaDecimal((lValue = pEscapedString.substring(lIndex + 1, lIndex + 3)))) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
				}

				// Two hex digits give 0..255, and the cast folds 128..255 into negative bytes, the
				// form the byte array below holds. For example "FF" parses to 255 and becomes
				// (byte)-1.
				byte lEscapedByte = (byte) Integer.parseInt(lValue, 16);
				try {
					// The index moves on only after the append succeeds. Together with the loop's
					// own increment, it skips all three characters of the escape.
					lPlainString.append(new String(new byte[] { lEscapedByte }, "ISO-8859-15"));
					// skip %xx value
					lIndex += 2;
				}
				catch (Exception lException) {
					// A charset failure here is reported as INTERNAL_ERROR rather than
					// MESSAGE_BODY_INVALID, which keeps a platform problem apart from malformed
					// input.
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.INTERNAL_ERROR, lException);
				}
			}
			else if ("&".equals(lChar)) { // '\n'
				lPlainString.append('\n');
			}
			else if ("=".equals(lChar)) { // '\t'
				lPlainString.append('\t');
			}
			else {
				// Every character that is not one of the three markers is copied as it is, so this
				// method does not check the alphabet.
				lPlainString.append(lChar);
			}
		}
		return lPlainString.toString();
	}

	/**
	 * Works like encode, except that a character found among the values of substitutions is
	 * written as that key's escape. Before a character is escaped by its own byte, it must pass
	 * three checks: its code unit is at most 255, it is not in reservedBytes, and its ISO-8859-15
	 * byte is not a key of substitutions. A failed check throws FONT_TABLE_UNSUPPORTED_CHARACTER
	 * and produces no output.
	 */
	public static String encodeExtended(String pPlainString) throws SecureMessagingSDKException {
		if (pPlainString == null) {
			pPlainString = "";
		}
		StringBuilder lEscapedString = new StringBuilder(pPlainString.length());

		try {
			String lChar;

		    for (int lIndex = 0; lIndex < pPlainString.length(); lIndex++) {
				lChar = String.valueOf(pPlainString.charAt(lIndex)); // we don't know if it is ASCII
				if ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ".indexOf(lChar) != -1) { // [0-Z ] accepted characters
					lEscapedString.append(lChar);
				}
				else if (findKeyByValue(substitutions, lChar) != null) { // character substitution
					lEscapedString.append(findKeyByValue(substitutions, lChar));
				}
				else if ("\n".equals(lChar)) { // '\n'
					lEscapedString.append('&');
				}
				else if ("\t".equals(lChar)) { // '\t'
					lEscapedString.append('=');
				}
				else { // any others byte -> %hh ('h' stands for 'hex')
					// Only code units 0..255 pass this test. It also stops the byte cast in the
					// next loop from folding a larger code unit onto a reserved byte: U+0100, for
					// instance, would cast to 0x00.
					if (pPlainString.charAt(lIndex) > 255) {
						throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
					}
					// The char is cast to byte before comparing because the array holds signed
					// bytes. For example 0xFF, a member of reservedBytes, casts to -1, which
					// equals (byte)0xFF.
					for (byte lReservedByte : reservedBytes) {
						if ((byte)pPlainString.charAt(lIndex) == lReservedByte) {
							throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
						}
					}
					byte[] lByteValues = lChar.getBytes("ISO-8859-15");
					// A byte that is a key of substitutions is refused. decodeExtended reads an
					// escape for that byte through the table, not through ISO-8859-15, so it could
					// not give back this character by charset decoding.
					if (substitutions.containsKey(new Byte(lByteValues[0]))) {
						throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
					}
					lEscapedString.append("%").append(UtilitiesSDK.bytesToHexa(lByteValues));
				}
		    }

		}
		catch (SecureMessagingSDKException lException) {
			// This catch sits before the general one so that the FONT_TABLE_UNSUPPORTED_CHARACTER
			// errors thrown above keep their code and are not rewrapped as INTERNAL_ERROR. Java
			// requires the narrower catch to come first.
			throw lException;
		}
		catch (Exception lThrowable) {
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.INTERNAL_ERROR, lThrowable);
		}
		return lEscapedString.toString();
	}

	/**
	 * Mirrors decode, with two extra rules for escapes. A byte listed in reservedBytes is rejected
	 * as MESSAGE_BODY_INVALID, and a byte that is a key of substitutions is replaced by its table
	 * value. All other bytes are read as ISO-8859-15.
	 */
	public static String decodeExtended(String pEscapedString) throws SecureMessagingSDKException {
		StringBuilder lPlainString = new StringBuilder(pEscapedString.length());
		for (int lIndex = 0; lIndex < pEscapedString.length(); lIndex++) {
			String lChar = String.valueOf(pEscapedString.charAt(lIndex));
			if ("%".equals(lChar)) {
				// not enough characters to read a valid %xx value
				String lValue;
				if (lIndex + 3 > pEscapedString.length() || !UtilitiesSDK.isHexaDecimal((lValue = pEscapedString.substring(lIndex + 1, lIndex + 3)))) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
				}

				try {
					byte lEscapedByte = (byte) Integer.parseInt(lValue, 16);
					// Reserved bytes are rejected on this side too, matching the check in
					// encodeExtended.
					for (byte lReservedByte : reservedBytes) {
						if (lEscapedByte == lReservedByte) {
							throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
						}
					}
					// Keys are compared as Byte objects, so lEscapedByte is boxed with new Byte to
					// match the keys put in the static block.
					if (substitutions.containsKey(new Byte(lEscapedByte))) {
						lPlainString.append((String) substitutions.get(new Byte(lEscapedByte)));
					} else {
						lPlainString.append(new String(new byte[] { lEscapedByte }, "ISO-8859-15"));
					}
				}
				catch (SecureMessagingSDKException lException) {
					// The exception is rethrown unchanged, so a reserved-byte rejection keeps
					// MESSAGE_BODY_INVALID and does not become INTERNAL_ERROR.
					throw lException;
				}
				catch (Exception lException) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.INTERNAL_ERROR, lException);
				}
				// skip %xx value
				lIndex += 2;
			}
			else if ("&".equals(lChar)) { // '\n'
				lPlainString.append('\n');
			}
			else if ("=".equals(lChar)) { // '\t'
				lPlainString.append('\t');
			}
			else {
				lPlainString.append(lChar);
			}
		}
		return lPlainString.toString();
	}

	/**
	 * Same structure as encodeExtended, but extendedTable is the main table and
	 * secondarySubstitutions is a second lookup, tried only when the first finds nothing. The
	 * reserved checks use extendedReservedBytes, and the key check before the plain escape uses
	 * extendedTable only.
	 */
	public static String encodeFull(String pPlainString) throws SecureMessagingSDKException {
		if (pPlainString == null) {
			pPlainString = "";
		}
		StringBuilder lEscapedString = new StringBuilder(pPlainString.length());

		try {
			String lChar;

		    for (int lIndex = 0; lIndex < pPlainString.length(); lIndex++) {
				lChar = String.valueOf(pPlainString.charAt(lIndex)); // we don't know if it is ASCII
				if ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ".indexOf(lChar) != -1) { // [0-Z ] accepted characters
					lEscapedString.append(lChar);
				}
				else if (findKeyByValue(extendedTable, lChar) != null) { // character substitution: firstly the extendedTable table, then the secondarySubstitutions
					lEscapedString.append(findKeyByValue(extendedTable, lChar));
				}
				else if (findKeyByValue(secondarySubstitutions, lChar) != null) {
					lEscapedString.append(findKeyByValue(secondarySubstitutions, lChar));
				}
				else if ("\n".equals(lChar)) { // '\n'
					lEscapedString.append('&');
				}
				else if ("\t".equals(lChar)) { // '\t'
					lEscapedString.append('=');
				}
				else { // any others byte -> %hh ('h' stands for 'hex')
					if (pPlainString.charAt(lIndex) > 255) {
						throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
					}
					// The char-to-byte cast keeps the low eight bits. These equal the character's
					// value here, because larger code units were rejected just above.
					for (byte lReservedByte : extendedReservedBytes) {
						if ((byte)pPlainString.charAt(lIndex) == lReservedByte) {
							throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
						}
					}
					byte[] lByteValues = lChar.getBytes("ISO-8859-15");
					// Only extendedTable keys are refused here. A byte that is a key of
					// secondarySubstitutions alone is still escaped by its own value.
					if (extendedTable.containsKey(new Byte(lByteValues[0]))) {
						throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
					}
					lEscapedString.append("%").append(UtilitiesSDK.bytesToHexa(lByteValues));
				}
		    }

		}
		catch (SecureMessagingSDKException lException) {
			throw lException;
		}
		catch (Exception lThrowable) {
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.INTERNAL_ERROR, lThrowable);
		}
		return lEscapedString.toString();
	}

	/**
	 * Mirrors decodeExtended, using extendedReservedBytes and extendedTable;
	 * secondarySubstitutions plays no part in decoding.
	 */
	public static String decodeFull(String pEscapedString) throws SecureMessagingSDKException {
		StringBuilder lPlainString = new StringBuilder(pEscapedString.length());
		for (int lIndex = 0; lIndex < pEscapedString.length(); lIndex++) {
			String lChar = String.valueOf(pEscapedString.charAt(lIndex));
			if ("%".equals(lChar)) {
				// not enough characters to read a valid %xx value
				String lValue;
				if (lIndex + 3 > pEscapedString.length() || !UtilitiesSDK.isHexaDecimal((lValue = pEscapedString.substring(lIndex + 1, lIndex + 3)))) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
				}

				try {
					byte lEscapedByte = (byte) Integer.parseInt(lValue, 16);
					for (byte lReservedByte : extendedReservedBytes) {
						if (lEscapedByte == lReservedByte) {
							throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
						}
					}
					// For keys 0x87 through 0x8E, the value appended is the string decoded from
					// the two UTF-8 bytes set in the static block.
					if (extendedTable.containsKey(new Byte(lEscapedByte))) {
						lPlainString.append((String) extendedTable.get(new Byte(lEscapedByte)));
					} else {
						lPlainString.append(new String(new byte[] { lEscapedByte }, "ISO-8859-15"));
					}
				}
				catch (SecureMessagingSDKException lException) {
					throw lException;
				}
				catch (Exception lException) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.INTERNAL_ERROR, lException);
				}
				// skip %xx value
				lIndex += 2;
			}
			else if ("&".equals(lChar)) { // '\n'
				lPlainString.append('\n');
			}
			else if ("=".equals(lChar)) { // '\t'
				lPlainString.append('\t');
			}
			else {
				lPlainString.append(lChar);
			}
		}
		return lPlainString.toString();
	}

	/**
	 * Cyrillic variant of the same scheme. cyrillicTable is tried first, then
	 * cyrillicSubstitutions, and characters in neither are escaped by their ISO-8859-5 byte. The
	 * hex digits therefore refer to ISO-8859-5, and decodeCyrillic is the only method here that
	 * decodes with that charset.
	 */
	public static String encodeCyrillic(String pPlainString) throws SecureMessagingSDKException {
		if (pPlainString == null) {
			pPlainString = "";
		}
		StringBuilder lEscapedString = new StringBuilder(pPlainString.length());

		try {
			String lChar;

		    for (int lIndex = 0; lIndex < pPlainString.length(); lIndex++) {
				lChar = String.valueOf(pPlainString.charAt(lIndex)); // we don't know if it is ASCII
				if ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ".indexOf(lChar) != -1) { // [0-Z ] accepted characters
					lEscapedString.append(lChar);
				}
				else if (findKeyByValue(cyrillicTable, lChar) != null) { // character substitution
					lEscapedString.append(findKeyByValue(cyrillicTable, lChar));
				}
				else if (findKeyByValue(cyrillicSubstitutions, lChar) != null) {
					lEscapedString.append(findKeyByValue(cyrillicSubstitutions, lChar));
				}
				else if ("\n".equals(lChar)) { // '\n'
					lEscapedString.append('&');
				}
				else if ("\t".equals(lChar)) { // '\t'
					lEscapedString.append('=');
				}
				else { // any others byte -> %hh ('h' stands for 'hex')
					// The limit applies to the UTF-16 code unit before any charset conversion, so
					// only code units 0..255 can reach the ISO-8859-5 escape below.
					if (pPlainString.charAt(lIndex) > 255) {
						throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
					}
					for (byte lReservedByte : cyrillicReservedBytes) {
						if ((byte)pPlainString.charAt(lIndex) == lReservedByte) {
							throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
						}
					}
					// ISO-8859-5 is a single-byte charset like ISO-8859-15, so this gives one byte
					// per character for the key check that follows.
					byte[] lByteValues = lChar.getBytes("ISO-8859-5");
					// Bytes that cyrillicTable claims are refused, so the %hh written below never
					// decodes through the table as some other string.
					if (cyrillicTable.containsKey(new Byte(lByteValues[0]))) {
						throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_UNSUPPORTED_CHARACTER);
					}
					lEscapedString.append("%").append(UtilitiesSDK.bytesToHexa(lByteValues));
				}
		    }

		}
		catch (SecureMessagingSDKException lException) {
			throw lException;
		}
		catch (Exception lThrowable) {
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.INTERNAL_ERROR, lThrowable);
		}
		return lEscapedString.toString();
	}

	/**
	 * Same as decodeExtended, but using cyrillicReservedBytes, cyrillicTable and ISO-8859-5. This
	 * is the only method that reads escapes with the charset encodeCyrillic wrote them in.
	 */
	public static String decodeCyrillic(String pEscapedString) throws SecureMessagingSDKException {
		StringBuilder lPlainString = new StringBuilder(pEscapedString.length());
		for (int lIndex = 0; lIndex < pEscapedString.length(); lIndex++) {
			String lChar = String.valueOf(pEscapedString.charAt(lIndex));
			if ("%".equals(lChar)) {
				// not enough characters to read a valid %xx value
				String lValue;
				if (lIndex + 3 > pEscapedString.length() || !UtilitiesSDK.isHexaDecimal((lValue = pEscapedString.substring(lIndex + 1, lIndex + 3)))) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
				}

				try {
					byte lEscapedByte = (byte) Integer.parseInt(lValue, 16);
					for (byte lReservedByte : cyrillicReservedBytes) {
						if (lEscapedByte == lReservedByte) {
							throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
						}
					}
					if (cyrillicTable.containsKey(new Byte(lEscapedByte))) {
						lPlainString.append((String) cyrillicTable.get(new Byte(lEscapedByte)));
					} else {
						// Bytes without a table entry are read as ISO-8859-5, the charset
						// encodeCyrillic used to produce them.
						lPlainString.append(new String(new byte[] { lEscapedByte }, "ISO-8859-5"));
					}
				}
				catch (SecureMessagingSDKException lException) {
					throw lException;
				}
				catch (Exception lException) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.INTERNAL_ERROR, lException);
				}
				// skip %xx value
				lIndex += 2;
			}
			else if ("&".equals(lChar)) { // '\n'
				lPlainString.append('\n');
			}
			else if ("=".equals(lChar)) { // '\t'
				lPlainString.append('\t');
			}
			else {
				lPlainString.append(lChar);
			}
		}
		return lPlainString.toString();
	}

	/**
	 * Bytes that encodeExtended will not escape and decodeExtended will not accept; only the
	 * extended pair reads this array. Values above 0x7F are written as byte casts because Java
	 * bytes are signed. It is declared after the methods that use it, but static fields are set
	 * while the class loads, and no static initializer calls those methods.
	 */
	private static final byte[] reservedBytes = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
			0x0B, 0x0C, 0x0E, 0x0F, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F, 0x7F, // non printable
			(byte) 0x84, (byte) 0x85, (byte) 0x86, (byte) 0x87, (byte) 0x88, (byte) 0x89, (byte) 0x90, (byte) 0xA0, (byte) 0xA1, (byte) 0xA2, (byte) 0xA6,
			(byte) 0xA7, (byte) 0xA8, (byte) 0xA9, (byte) 0xAA, (byte) 0xAB, (byte) 0xAC, (byte) 0xAD, (byte) 0xAE, (byte) 0xAF, (byte) 0xF7, (byte) 0xF8,
			(byte) 0xF9, (byte) 0xFA, (byte) 0xFF };

	/**
	 * Main lookup table of the full pair, keyed by Byte. encodeFull reads it through
	 * findKeyByValue and decodeFull through get. It is filled once below and never changed
	 * afterwards.
	 */
	private static final Map extendedTable;
	static {
		extendedTable = new HashMap();
		// If a charset error were thrown partway through, the entries put before it would remain
		// and the rest would never be added, because the catch below does not clear the map.
		try {
			extendedTable.put(new Byte((byte) 1), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 2), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 3), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 4), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 5), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 6), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 7), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 8), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 9), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x0B), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x0C), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x0E), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x0F), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x10), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x11), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x12), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x13), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x14), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x15), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x16), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x17), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x18), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x19), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x1A), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x1B), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x1C), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x1D), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x1E), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x1F), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0x80), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x81), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x82), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x83), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x84), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x85), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x86), new String(new byte[] {}, "UTF-8"));
			for (byte lByteValue = 1; lByteValue <= 8; lByteValue++) { // keys 0x87..0x8E map to two-byte UTF-8 sequences
				// The key sum is computed as an int and then cast. The value bytes are 0xC5
				// followed by 0x81 through 0x88, in step with the keys.
				extendedTable.put(new Byte((byte) (0x80 + lByteValue + 6)), new String((new byte[] { (byte) 0xc5, (byte) (0x80 + lByteValue) }), "UTF-8"));
			}
			extendedTable.put(new Byte((byte) 0x8F), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0x90), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x91), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x92), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x93), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x94), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x95), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x96), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x97), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x98), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x99), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x9A), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x9B), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x9C), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x9D), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x9E), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0x9F), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xA0), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xA1), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xA2), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xA4), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xA6), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xA7), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xA8), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xA9), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xAA), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xAB), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xAC), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xAD), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xAE), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xAF), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xB0), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB1), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB2), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB3), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB4), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB5), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB6), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB7), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB8), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xB9), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xBA), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xBB), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xBC), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xBD), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xBE), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xBF), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xC0), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xC2), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xC3), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xC5), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xC6), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xC7), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xC8), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xCA), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xCC), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xCF), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xD0), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xD1), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xD2), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xD7), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xD8), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xD9), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xDE), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xE1), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xE5), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xE6), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xE7), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xEE), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xF0), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xF1), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xf7), new String(new byte[] {}, "UTF-8"));
			extendedTable.put(new Byte((byte) 0xf8), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xfa), new String(new byte[] {}, "UTF-8"));

			extendedTable.put(new Byte((byte) 0xfe), new String(new byte[] {}, "UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reserved-byte list for the full pair. encodeFull and decodeFull read it the way the extended
	 * pair reads reservedBytes.
	 */
	private static final byte[] extendedReservedBytes = { };

	/**
	 * Second table, read only by encodeFull and only after extendedTable finds nothing.
	 */
	private static final Map secondarySubstitutions;
	static {
		secondarySubstitutions = new HashMap();
		// The values are string literals, so no charset call is made and this block needs no
		// try/catch.
		secondarySubstitutions.put(new Byte((byte) 0x41), "");
		secondarySubstitutions.put(new Byte((byte) 0x42), "");
		secondarySubstitutions.put(new Byte((byte) 0x43), "");
		secondarySubstitutions.put(new Byte((byte) 0x45), "");
		secondarySubstitutions.put(new Byte((byte) 0x48), "");
		secondarySubstitutions.put(new Byte((byte) 0x4b), "");
		secondarySubstitutions.put(new Byte((byte) 0x4d), "");
		secondarySubstitutions.put(new Byte((byte) 0x4f), "");
		secondarySubstitutions.put(new Byte((byte) 0x50), "");
		secondarySubstitutions.put(new Byte((byte) 0x53), "");
		secondarySubstitutions.put(new Byte((byte) 0x54), "");
		secondarySubstitutions.put(new Byte((byte) 0x58), "");
		secondarySubstitutions.put(new Byte((byte) 0x61), "");
		secondarySubstitutions.put(new Byte((byte) 0x63), "");
		secondarySubstitutions.put(new Byte((byte) 0x65), "");
		secondarySubstitutions.put(new Byte((byte) 0x69), "");
		secondarySubstitutions.put(new Byte((byte) 0x6f), "");
		secondarySubstitutions.put(new Byte((byte) 0x70), "");
		secondarySubstitutions.put(new Byte((byte) 0x73), "");
		secondarySubstitutions.put(new Byte((byte) 0x78), "");
		secondarySubstitutions.put(new Byte((byte) 0x79), "");
		secondarySubstitutions.put(new Byte((byte) 0xCB), "");
		secondarySubstitutions.put(new Byte((byte) 0xE8), "");
		secondarySubstitutions.put(new Byte((byte) 0xEB), "");
	}

	/**
	 * Main table of the Cyrillic pair. encodeCyrillic reads it by value and decodeCyrillic by key;
	 * like the other tables, it is filled once at class load.
	 */
	private static final Map cyrillicTable;
	static {
		cyrillicTable = new HashMap();
		try {
			cyrillicTable.put(new Byte((byte) 0x01), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x02), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x03), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x04), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x05), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x06), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x07), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x08), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x09), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x0B), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x0C), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x0E), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x0F), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x10), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x11), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x12), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x13), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x14), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x15), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x16), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x17), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x18), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x19), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x1A), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x1B), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x1C), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x1D), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x1E), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x1F), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x20), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x21), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x23), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x24), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x25), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x26), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x27), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x28), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x29), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x2A), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x2B), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x2C), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x2D), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x2E), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x2F), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x3A), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x3C), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x3D), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x3E), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x3F), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x40), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x5F), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x61), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x62), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x63), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x64), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x65), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x66), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x67), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x68), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x69), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x6A), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x6B), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x6C), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x6D), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x6E), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x6F), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x70), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x71), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x72), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x73), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x74), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x75), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x76), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x77), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x78), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x79), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x7A), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x7B), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x7D), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x80), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x81), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x82), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x83), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x84), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x85), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x86), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x87), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x88), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x89), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x8A), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x8B), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x8C), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x8D), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0x90), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x91), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x92), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x93), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x94), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x95), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x96), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x97), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x98), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x99), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x9A), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x9B), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x9C), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0x9D), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0xA0), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA1), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA2), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA3), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA4), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA5), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA6), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA7), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA8), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xA9), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xAA), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xAB), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xAC), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xAD), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xAE), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xAF), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0xB0), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB1), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB2), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB3), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB4), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB5), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB6), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB7), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB8), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xB9), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xBA), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xBB), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xBC), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xBD), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xBE), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xBF), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0xC0), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC1), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC2), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC3), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC4), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC5), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC6), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC7), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC8), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xC9), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xCA), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xCB), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xCC), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xCD), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xCE), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xCF), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0xD0), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD1), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD2), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD3), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD4), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD5), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD6), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD7), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD8), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xD9), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xDA), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xDB), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xDC), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xDD), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xDE), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xDF), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0xE0), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE1), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE2), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE3), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE4), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE5), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE6), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE7), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE8), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xE9), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xEA), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xEB), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xEC), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xED), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xEE), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xEF), new String(new byte[] {}, "UTF-8"));

			cyrillicTable.put(new Byte((byte) 0xF0), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF1), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF2), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF3), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF4), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF5), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF6), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF7), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF8), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xF9), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xFA), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xFB), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xFC), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xFD), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xFE), new String(new byte[] {}, "UTF-8"));
			cyrillicTable.put(new Byte((byte) 0xFF), new String(new byte[] {}, "UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reserved-byte list for the Cyrillic pair. encodeCyrillic and decodeCyrillic read it in their
	 * reserved checks.
	 */
	private static final byte[] cyrillicReservedBytes = { };

	/**
	 * Second table, read only by encodeCyrillic and only after cyrillicTable finds nothing;
	 * decodeCyrillic never reads it.
	 */
	private static final Map cyrillicSubstitutions;
	static {
		cyrillicSubstitutions = new HashMap();
		cyrillicSubstitutions.put(new Byte((byte) 0x41), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x42), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x45), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x48), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x49), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x4B), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x4D), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x4E), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x4F), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x50), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x54), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x58), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x59), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x5A), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x6f), "");
		cyrillicSubstitutions.put(new Byte((byte) 0x76), "");
	}

	/**
	 * Packs hex text into the 40-symbol alphabet. Each group of four hex digits is read as a
	 * number 0..65535 and written as three base-40 digits, most significant first. For example
	 * "0041" is 65, which gives digits 0, 1 and 25, so the output is "01P".
	 */
	public static String hexToBase40(String pHex) throws SecureMessagingSDKException {
		int lLength = pHex.length();
		// Zero length passes this test, so an empty string gives an empty result. A null argument
		// fails with NullPointerException on length().
		if ((lLength % 4) != 0) {
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
		}
		int lDuplets = lLength / 4;

		StringBuilder lEscaped = new StringBuilder();

		// every group of four hex digits becomes three characters of the 40-character alphabet
		for (int lIndex = 0; lIndex < lDuplets; lIndex++) {
			// parseInt throws NumberFormatException for text that is not hex. That unchecked
			// exception leaves the method as it is and is not turned into a
			// SecureMessagingSDKException.
			int lValue = Integer.parseInt(pHex.substring(4 * lIndex, 4 * (lIndex + 1)), 16);

			// lOne and lTwo are remainders and so always lie in 0..39. lThree is the value divided
			// by 1600, and it reaches 40 once the value is 64000 or more.
			int lOne = lValue % 40;
			int lTwo = ((lValue - lOne) / 40) % 40;
			// For "FFFF", 65535 gives lOne 15 and 1638 after the first division, so lTwo is 38 and
			// lThree is (1638 - 38) / 40 = 40.
			int lThree = (((lValue - lOne) / 40) - lTwo) / 40;
			// Only lThree can fail this test, so every group from 0xFA00 (64000) upward is
			// rejected, and "FFFF" throws MESSAGE_BODY_INVALID.
			if (lOne >= 40 || lTwo >= 40 || lThree >= 40) {
				throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
			}

			// Index 36 of the alphabet is space and 37 to 39 are '=', '&' and '%'. These are the
			// same 40 characters that isEncodedString accepts.
			lEscaped.append(new char[] {
					"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(lThree),
					"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(lTwo),
					"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".charAt(lOne)
			});
		}

		return lEscaped.toString();
	}

	/**
	 * Splits on each occurrence of delim, taken as a literal string and not as a regular
	 * expression. Empty parts between adjacent delimiters are kept, and a leading delimiter gives
	 * an empty first part. For example, with delim ";" the input "a;;b;" gives ["a", "", "b"], and
	 * ";a" gives ["", "a"].
	 */
	public static String[] split(String s, String delim) {
		String[] parts = null;

		// Validate input parameters
		if (s == null) {
			// A null input returns null rather than an empty array, so callers must check the
			// result.
			return parts;
		}
		// remainingText shrinks each round to the text after the delimiter just consumed, and
		// delimIndex is always measured within it.
		String remainingText = s;
		// Find the delimiter within the string
		int delimIndex = s.indexOf(delim);

		// If the delimiter wasn't found, return the complete string
		if (delimIndex != -1) {
			ArrayList<String> partList = new ArrayList<String>();
			do {
				// Store the value before the delimiter
				partList.add(remainingText.substring(0, delimIndex));

				// keep only the text after the delimiter
				if (remainingText.length() > delimIndex + delim.length()) {
					// Both branches leave the text after the delimiter. When nothing follows it,
					// remainingText becomes empty, and the indexOf in the loop condition ends the
					// loop.
					remainingText = remainingText.substring(delimIndex + delim.length());
				}
				else {
					remainingText = "";
				}
				// Loop until no more elements are found
			}
			while ((delimIndex = remainingText.indexOf(delim)) != -1);
			// Store any remaining text in case the string doesn't end with the
			// delimiter
			if (!UtilitiesSDK.isNullOrEmpty(remainingText)) {
				// The text after the last delimiter becomes the final part only when
				// UtilitiesSDK.isNullOrEmpty returns false for it. This is how "a;b;" yields just
				// two parts.
				partList.add(remainingText);
			}
			parts = new String[partList.size()];
			partList.toArray(parts);
		}
		else {
			// When s holds no delimiter, the array holds s itself. An empty s therefore gives a
			// one-element array holding an empty string, not an empty array.
			parts = new String[] { remainingText };
		}

		return parts;
	}

	/**
	 * True only when every character belongs to the 40-symbol output alphabet. It does not check
	 * that each '%' is followed by two hex digits, so decode can still reject a string this method
	 * accepts.
	 */
	public static boolean isEncodedString(String pText) {
		// Authorized Chars: All SMS basic Chars + '&' & '=' & '%'
		if (pText == null) {
			return false;
		}

		for (int i = 0; i < pText.length(); i++) {
			char lCurChar = pText.charAt(i);
			// indexOf with a char argument avoids building a one-character String for each
			// position, unlike the encode loops.
			if ("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".indexOf(lCurChar) == -1) {
				return false;
			}
		}
		// An empty string has no character that could fail the test, so it is reported as encoded.
		return true;
	}
}
