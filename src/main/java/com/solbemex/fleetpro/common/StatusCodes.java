/*
 * Integer codes for the state of a load (104 to 109) and for kinds of error (-100, and -102 to
 * -106).
 */
package com.solbemex.fleetpro.common;

public class StatusCodes {
	/////////////////////////////////////////////////////////
	/// State Code
	/////////////////////////////////////////////////////////
	public static final int STATE_LOADING    = 104;
	public static final int STATE_SUCCESS    = 105;
	public static final int STATE_FAILURE    = 106;
	public static final int STATE_EMPTY      = 107;
	public static final int STATE_CANCELLED  = 108;
	public static final int STATE_TIMEOUT    = 109;
	
	/////////////////////////////////////////////////////////
	/// Error Code
	/////////////////////////////////////////////////////////
	public static final int ERROR_NETWORK    = -100;
	public static final int ERROR_SESSION    = -102;
	public static final int ERROR_PARSE 	 = -103;
	public static final int ERROR_SERVER     = -104;
	public static final int ERROR_AUTH    	 = -105;
	public static final int ERROR_UNKNOWN    = -106;
	
	
}
