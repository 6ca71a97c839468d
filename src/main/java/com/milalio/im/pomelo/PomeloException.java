/*
 * Unchecked exception for this package; each constructor passes its message and cause straight to
 * RuntimeException.
 */
package com.milalio.im.pomelo;

@SuppressWarnings("serial")
public class PomeloException extends RuntimeException {

	public PomeloException() {
		super();
	}

	public PomeloException(String detailMessage) {
		super(detailMessage);
	}

	public PomeloException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PomeloException(Throwable throwable) {
		super(throwable);
	}

}
