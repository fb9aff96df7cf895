package com.solbemex.fleetpro.common.poi.fetch;

/**
 * Failure of the HTTP transport itself (no response): the exception's message and a negative
 * code telling which kind of failure it was.
 */
public class TransportError {

	private String message;
	private int code;

	public TransportError(String message, int code) {
		this.message = message;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

}
