/*
 * Pairs two KeyValueText items, either of which may be null, and renders them as "key=value" text.
 */
package com.cyvevex.message.model;

public class KeyValue {
	
	/**
	 *    KeyValueText
	 */
	public static interface KeyValueText {
		public String getClearText();
	    public String getEncodedText();
	}
	
	//================
	// Fields
	//----------------
	
	private KeyValueText key;
	private KeyValueText value;
	
	//================
	// Methods
	//----------------
	
	public KeyValue(KeyValueText key, KeyValueText value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Uses each item's toString, which for FormattedText includes its format prefixes. A null key
	 * with value "x" gives "=x", and an empty or null value gives the key text alone.
	 */
	public String toString() {
		String keyStr = "";
		String valueStr = "";
		if (this.key != null) {
			keyStr = this.key.toString();
		}
		if (this.value != null) {
			valueStr = this.value.toString();
		}
		if (valueStr.length() != 0) {
			keyStr += "=" + valueStr;
		}
	    return keyStr;
	}
	
	public KeyValueText getKey() {
		return this.key;
	}
	
	public KeyValueText getValue() {
		return this.value;
	}
	
} // class
