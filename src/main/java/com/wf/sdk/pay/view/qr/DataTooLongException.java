package com.wf.sdk.pay.view.qr;

/**
 * Thrown when data is too long to be encoded.
 */
public class DataTooLongException extends IllegalArgumentException {
	/**
	 * The default constructor.
	 */
	public DataTooLongException() {
		// Unchecked, as a subclass of IllegalArgumentException, so callers need not declare or
		// catch it.
		super();
	}

	/**
	 * Passes a detailed message to the superclass.
	 * 
	 * @param detailMessage
	 *            The detail message.
	 */
	public DataTooLongException(String detailMessage) {
		super(detailMessage);
	}

}
