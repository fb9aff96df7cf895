/*
 * Holds a login name, its type (TYPE_EMAIL or TYPE_PTN), and a password that only setPwd supplies
 * after construction.
 */
package com.solbemex.fleetpro.common.tasks.model;

import com.solbemex.fleetpro.common.type.IGson;

public class LoginCredentials implements IGson {
	public static final String TYPE_EMAIL = "EMAIL";
	public static final String TYPE_PTN = "PTN";

	String loginName;
	String password;
	// EMAIL or PTN
	String loginType;

	public LoginCredentials(String loginName, String loginType) {
		this.loginName = loginName;
		this.loginType = loginType;
	}

	public void setPwd(String password) {
		this.password = password;
	}
}
