/*
 * Value object for a request that failed without a response; it keeps only the failure's message,
 * which getMessage returns.
 */
package com.solbemex.fleetpro.common.poi.fetch;

/**
 * Failure of the HTTP transport itself (no response): the exception's message. The callers' negative
 * code tells which kind of failure it was; nothing reads it.
 */
public class TransportError {

	private String message;

	public TransportError(String message, int code) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
