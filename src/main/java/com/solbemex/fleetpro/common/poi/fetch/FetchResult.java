/*
 * Base result holding an integer code, where -1 means no code was set.
 */
package com.solbemex.fleetpro.common.poi.fetch;

public class FetchResult {
   
	public static int DEFAULT_CODE = -1;
	private int code;

	/**
	 * Compares with -1, the same value DEFAULT_CODE holds.
	 */
	public final boolean hasCode(){
		return code != -1;
	}
	
	public int getCode() {
		return code;
	}

	protected void setCode(int code) {
		this.code = code;
	}

	public FetchResult() {
        code = -1;
    }
	
	public FetchResult(int resultCode) {
        code = resultCode;
    }
}
