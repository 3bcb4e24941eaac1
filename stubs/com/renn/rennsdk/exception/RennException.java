package com.renn.rennsdk.exception;

/**
 * Stand-in for the Renren SDK's exception: a request that could not be sent.
 */
public class RennException extends Exception {
	public RennException(String message) {
		super(message);
	}
}
