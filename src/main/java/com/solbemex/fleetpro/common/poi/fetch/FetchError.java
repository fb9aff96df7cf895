/*
 * Error result handed to SiteFetchListener: a status code from the base class, a message, a detail
 * string and a separate error code that stays UNSET_CODE until setErrorCode is called.
 */
package com.solbemex.fleetpro.common.poi.fetch;

public class FetchError extends FetchResult {

	public static int UNSET_CODE = -1;
	private String detail;
	private String message;
	private int errorCode = UNSET_CODE;

	public FetchError(int code, String message) {
		super(code);
		this.message = message;
		this.detail = "";
	}

	/**
	 * The second argument is stored as detail and the third as message; SiteFetcher passes the
	 * reason phrase second and its explanatory text third.
	 */
	public FetchError(int code, String headerMessage, String detailMessage) {
		super(code);
		this.detail = headerMessage;
		this.message = detailMessage;
	}

	/**
	 * No status given, so the base code is -1 and hasCode returns false.
	 */
	public FetchError(String message) {
		this.message = message;
		this.detail = "";
	}

	public boolean hasErrorCode() {
		return errorCode != UNSET_CODE;
	}

	public String getMessage() {
		return message;
	}

	public String getDetail() {
		return detail;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
