/*
 * Converts up to eight characters into a fixed 16-character hex string. Each character maps to two
 * hex digits from a shared lookup table, and the result is right-aligned by padding with "00" on
 * the left. The clear text is kept alongside the result, and toString returns the encoded form.
 */
package com.cyvevex.message.model;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDK;
import com.cyvevex.message.constants.SecureMessagingSDKErrorCodes;
import com.cyvevex.message.exception.SecureMessagingSDKException;

import java.util.Hashtable;

public class SevenSegmentText implements KeyValue.KeyValueText {
	
	//===================
	// Fields
	//-------------------
	
	private static Hashtable segmentTable; 
	
	private String clearText;
	
	private String encodedText;
	
	//===================
	// Methods
	//-------------------
	
	public SevenSegmentText(String text) throws SecureMessagingSDKException {
		// Null or empty input skips encoding and yields eight "00" pairs with empty clear text.
		if (UtilitiesSDK.isNullOrEmpty(text)) {
			this.clearText = "";
			this.encodedText = "0000000000000000";
		} else if (text.length() > 8) {
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.SEVEN_SEGMENT_STRING_TOO_LONG);
		} else {
			this.clearText = text;
			this.encodedText = encode(text);
		}
	} // Constructor
	
	public String getClearText() {
		return this.clearText;
	} // getClearText
	
	public String getEncodedText() {
		return this.encodedText;
	}
	
	public String toString() {
		return this.encodedText;
	} // toString
	
	private static String encode(String text) throws SecureMessagingSDKException {
		StringBuffer stringBuffer = new StringBuffer();
		String segment;
		// Each character adds exactly two hex digits, so eight characters fill all 16 positions.
		for (int i=0; i<text.length(); i++) {
			// Lookup is by character code. Any character missing from the table, such as 'K', 'Q',
			// 'X' or 'Z', fails with SEVEN_SEGMENT_STRING_INCORRECT_FORMAT.
			segment = (String) segmentTable.get(new Integer(text.charAt(i)));
			if (segment == null) {
				throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.SEVEN_SEGMENT_STRING_INCORRECT_FORMAT);
			}
			stringBuffer.append(segment);
		}
		// The pad count is 8 minus the length. For "12", the loop above gives "0CB6", and six "00"
		// pairs in front make "0000000000000CB6".
		for (int i=0; i<8-text.length(); i++) {
			stringBuffer.insert(0, "00");
		}
		return stringBuffer.toString().toUpperCase();
	} // encode

	static {
		// Upper- and lower-case forms mostly share an entry, but some pairs differ: 'C' gives "72"
		// and 'c' gives "B0". Some different characters also share an entry: '0' and 'O' both give
		// "7E", and '5', 'S' and 's' all give "DA". Output therefore cannot always be mapped back
		// to a single character.
		segmentTable = new Hashtable(56);
		segmentTable.put(new Integer('0'), "7E");
		segmentTable.put(new Integer('1'), "0C");
		segmentTable.put(new Integer('2'), "B6");
		segmentTable.put(new Integer('3'), "9E");
		segmentTable.put(new Integer('4'), "CC");
		segmentTable.put(new Integer('5'), "DA");
		segmentTable.put(new Integer('6'), "FA");
		segmentTable.put(new Integer('7'), "4E");
		segmentTable.put(new Integer('8'), "FE");
		segmentTable.put(new Integer('9'), "DE");
		segmentTable.put(new Integer('A'), "EE");
		segmentTable.put(new Integer('a'), "EE");
		segmentTable.put(new Integer('B'), "F8");
		segmentTable.put(new Integer('b'), "F8");
		segmentTable.put(new Integer('C'), "72");
		segmentTable.put(new Integer('c'), "B0");
		segmentTable.put(new Integer('D'), "BC");
		segmentTable.put(new Integer('d'), "BC");
		segmentTable.put(new Integer('E'), "F2");
		segmentTable.put(new Integer('e'), "F2");
		segmentTable.put(new Integer('F'), "E2");
		segmentTable.put(new Integer('f'), "E2");
		segmentTable.put(new Integer('G'), "7A");
		segmentTable.put(new Integer('g'), "7A");
		segmentTable.put(new Integer('H'), "EC");
		segmentTable.put(new Integer('h'), "EC");
		segmentTable.put(new Integer('I'), "60");
		segmentTable.put(new Integer('i'), "60");
		segmentTable.put(new Integer('J'), "1C");
		segmentTable.put(new Integer('j'), "1C");
		segmentTable.put(new Integer('L'), "70");
		segmentTable.put(new Integer('l'), "70");
		segmentTable.put(new Integer('N'), "A8");
		segmentTable.put(new Integer('n'), "A8");
		segmentTable.put(new Integer('M'), "6E");
		segmentTable.put(new Integer('m'), "A8");
		segmentTable.put(new Integer('O'), "7E");
		segmentTable.put(new Integer('o'), "B8");
		segmentTable.put(new Integer('P'), "E6");
		segmentTable.put(new Integer('p'), "E6");
		segmentTable.put(new Integer('R'), "A0");
		segmentTable.put(new Integer('r'), "A0");
		segmentTable.put(new Integer('S'), "DA");
		segmentTable.put(new Integer('s'), "DA");
		segmentTable.put(new Integer('T'), "F0");
		segmentTable.put(new Integer('t'), "F0");
		segmentTable.put(new Integer('U'), "7C");
		segmentTable.put(new Integer('u'), "38");
		segmentTable.put(new Integer('V'), "38");
		segmentTable.put(new Integer('v'), "38");
		segmentTable.put(new Integer('Y'), "DC");
		segmentTable.put(new Integer('y'), "DC");
		segmentTable.put(new Integer('='), "90");
		segmentTable.put(new Integer('-'), "80");
		segmentTable.put(new Integer('_'), "10");
		segmentTable.put(new Integer(' '), "00");
	} // static
	
} // class
