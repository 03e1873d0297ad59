package com.bt.psm.exceptions;

import com.bt.psm.utils.StaticValues;

/**
 * Failure of a server request. The message is either text for the user or a short error code
 * ("444", "445", "446", "447"). The error type picks the error view; it stays null until set.
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;

	private StaticValues.ErrorType errorTypeCode;

	public NetworkException(String message) {
		super(message);
	}

	public StaticValues.ErrorType getErrorTypeCode() {
		return errorTypeCode;
	}

	public void setErrorTypeCode(StaticValues.ErrorType errorTypeCode) {
		this.errorTypeCode = errorTypeCode;
	}
}
