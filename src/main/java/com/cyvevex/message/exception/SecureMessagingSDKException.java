/*
 * Checked exception that carries a numeric error code and an optional cause, both kept in its own
 * fields and changeable after construction; no message is passed to Exception, so getErrorMessage
 * builds text from the code alone.
 */
package com.cyvevex.message.exception;

public class SecureMessagingSDKException extends Exception {
	
	//=====================
	// Fields
	//---------------------
	
	private int errorCode;
	private Throwable cause;
	
	//=====================
	// Methods
	//---------------------
	
	public SecureMessagingSDKException(int errorCode, Throwable cause) {
		this.errorCode = errorCode;
		this.cause = cause;
	}
	
	public SecureMessagingSDKException(int errorCode) {
		this(errorCode, null);
	}
	
	public int getErrorCode() {
		return this.errorCode;
	}
	
	public String getErrorMessage() {
		// For error code 7 this returns "Error: 7".
		return "Error: "+this.errorCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	@Override
	public Throwable getCause() {
		return this.cause;
	}
	
	public void setCause(Throwable cause) {
		this.cause = cause;
	}
	
} // class
