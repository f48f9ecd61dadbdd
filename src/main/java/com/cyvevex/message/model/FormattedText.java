/*
 * Holds one piece of message text with its display flags (bold, italic, inverse, a colour letter
 * and an alignment letter) and a font table index from 0 to 3 that picks the MessageEscaper
 * encoder or decoder. The constructors validate the flags and encode clear text. parseText goes
 * the other way: it strips leading three-character "%%" prefixes into flags and decodes the rest.
 * toString writes the flags back as those prefixes followed by the encoded text, which is the form
 * parseText reads.
 */
package com.cyvevex.message.model;

import com.cyvevex.message.client.obfuscated.MessageEscaper;
import com.cyvevex.message.constants.SecureMessagingSDKErrorCodes;
import com.cyvevex.message.exception.SecureMessagingSDKException;

public class FormattedText implements KeyValue.KeyValueText {
	
	//================
	// Fields
	//----------------
	
	private String clearText;
	private String encodedText;
	
	private boolean bold;
	private boolean italic;
	private boolean inverse;
	private char color;
	private char textAlignment;
	private int fontTableIndex;
	
	//================
	// Methods
	//----------------

	public FormattedText(String text, boolean bold, boolean italic, boolean inverse, char color, char textAlignment, int fontTableIndex) throws SecureMessagingSDKException {
		this.bold = bold;
		this.italic = italic;
		this.inverse = inverse;
		setColor(color);
		setTextAlignment(textAlignment);
		this.clearText = text;
		// Accepts only 0 to 3. The value 3 is "11" and passes, 4 is "100" and fails, and any
		// negative value gives a 32-digit string and fails.
		if (Integer.toBinaryString(fontTableIndex).length() > 2) {
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FONT_TABLE_INDEX_INVALID);
		}
		switch (fontTableIndex) {
		case 1:
			this.encodedText = MessageEscaper.encodeExtended(text);
			break;
		case 2:
			this.encodedText = MessageEscaper.encodeFull(text);
			break;
		case 3:
			this.encodedText = MessageEscaper.encodeCyrillic(text);
			break;
		default:
			this.encodedText = MessageEscaper.encode(text);
			break;
		}
		this.fontTableIndex = fontTableIndex;
	} // constructor
	
	public FormattedText(String text, boolean bold, boolean italic, boolean inverse, char color, char textAlignment) throws SecureMessagingSDKException {
		this(text, bold, italic, inverse, color, textAlignment, 0);
	}
	
	public FormattedText(String text, char color) throws SecureMessagingSDKException {
		this(text, false, false, false, color, ' ');
	}
	
	public FormattedText(String text, int fontTableIndex) throws SecureMessagingSDKException {
		this(text, false, false, false, ' ', ' ', fontTableIndex);
	}
	
	public FormattedText(String text) throws SecureMessagingSDKException {
		this(text, ' ');
	}
	
	/**
	 * Empty text with all flags off. parseText starts from this and then sets fields directly.
	 */
	public FormattedText() throws SecureMessagingSDKException {
		this("", ' ');
	}
	
	/**
	 * Only a space or K, R, G or B is accepted. Anything else throws before the field is written,
	 * as the alignment setter below does for values other than a space, C, D or L.
	 */
	private void setColor(char color) throws SecureMessagingSDKException {
		switch (color) {
		case ' ':
		case 'K':
		case 'R':
		case 'G':
		case 'B':
			this.color = color;
			break;
		default:
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FORMATTED_TEXT_COLOR_INVALID);
		}
	}
	
	private void setTextAlignment(char textAlignment) throws SecureMessagingSDKException {
		switch (textAlignment) {
		case ' ':
		case 'C':
		case 'D':
		case 'L':
			this.textAlignment = textAlignment;
			break;
		default:
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.FORMATTED_TEXT_ALIGNMENT_INVALID);
		}
	}
	
	public static FormattedText parseText(String text, int fontTableIndex) throws SecureMessagingSDKException {
		// A null argument is parsed as empty text, and the whole input must pass isEncodedString
		// before any prefix is read.
		if (text == null) {
			text = "";
		}
		if (!MessageEscaper.isEncodedString(text)) {
			throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
		}
		FormattedText formattedText = new FormattedText();
		int i;
		// Each pass consumes one prefix from the front. A "%%" found after the first plain
		// character, or a lone trailing "%%", throws MESSAGE_BODY_INVALID. For example, "%%S%%Rhi"
		// sets bold, then colour R, and leaves "hi".
		while ( (i = text.indexOf("%%")) != -1) {
			if ( (i != 0) || (text.length() < 3) ) {
				throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
			}
			char c = text.charAt(2);
			// Repeated prefixes are allowed, and a later colour or alignment replaces an earlier
			// one.
			switch (c) {
			case 'S':
				formattedText.bold = true;
				break;
			case 'I':
				formattedText.italic = true;
				break;
			case 'A':
				formattedText.inverse = true;
				break;
			case 'B':
			case 'G':
			case 'K':
			case 'R':
				// Any failure here is reported as the parse error MESSAGE_BODY_INVALID, not the
				// setter's own code.
				try {
					formattedText.setColor(c);
				} catch (SecureMessagingSDKException sdke) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
				}
				break;
			case 'C':
			case 'D':
			case 'L':
				try {
					formattedText.setTextAlignment(c);
				} catch (SecureMessagingSDKException sdke) {
					throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
				}
				break;
			default:
				throw new SecureMessagingSDKException(SecureMessagingSDKErrorCodes.MESSAGE_BODY_INVALID);
			}
			text = text.substring(3);
		}
		// The index is stored as given; any value other than 1, 2 or 3 selects the plain decode.
		formattedText.encodedText = text;
		formattedText.fontTableIndex = fontTableIndex;
		switch (fontTableIndex) {
		case 1:
			formattedText.clearText = MessageEscaper.decodeExtended(text);
			break;
		case 2:
			formattedText.clearText = MessageEscaper.decodeFull(text);
			break;
		case 3:
			formattedText.clearText = MessageEscaper.decodeCyrillic(text);
			break;
		default:
			formattedText.clearText = MessageEscaper.decode(text);
			break;
		}
		return formattedText;
	} // parseText
	
	/**
	 * Prefixes are written in a fixed order: bold, italic, inverse, colour, alignment. Parsing
	 * "%%R%%Shi" and writing it back therefore gives "%%S%%Rhi". Bold with colour G, alignment C
	 * and encoded text "abc" gives "%%S%%G%%Cabc".
	 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		if (this.bold) {
			stringBuffer.append("%%S");
		}
		if (this.italic) {
			stringBuffer.append("%%I");
		}
		if (this.inverse) {
			stringBuffer.append("%%A");
		}
		switch (this.color) {
		case 'K':
		case 'R':
		case 'G':
		case 'B':
			stringBuffer.append("%%").append(this.color);
			break;
		}
		switch (this.textAlignment) {
		case 'C':
		case 'D':
		case 'L':
			stringBuffer.append("%%").append(this.textAlignment);
			break;
		}
		stringBuffer.append(this.encodedText);
		return stringBuffer.toString();
	} // toString
	
	public String getClearText() {
		return this.clearText;
	}
	
	public String getEncodedText() {
		return this.encodedText;
	}
	
	public boolean isBold() {
		return this.bold;
	}
	
	public boolean isItalic() {
		return this.italic;
	}
	
	public boolean isInverse() {
		return this.inverse;
	}
	
	public char getColor() {
		return this.color;
	}
	
	public char getTextAlignment() {
		return this.textAlignment;
	}
	
	public int getFontTableIndex() {
		return this.fontTableIndex;
	}

 } // class
