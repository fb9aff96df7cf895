/*
 * Request payload for provision.createCompanyUser carrying a Vector of User records, with a
 * Gson-based fromJson.
 */
package com.solbemex.fleetpro.common.request;

import com.solbemex.fleetpro.common.tasks.model.User;
import com.google.gson.Gson;

import java.util.Vector;

public class CreateComUserRequest extends ServiceRequest{
	private Vector<User> companyUsers;

	public CreateComUserRequest() {
		super("provision.createCompanyUser");
	}

	public Vector<User> getComUser() {
		return companyUsers;
	}

	/**
	 * Stores the given Vector itself, so later changes to it show in this request.
	 */
	public void setComUser(Vector<User> users) {
		this.companyUsers = users;
	}
		
	/**
	 * Any exception is discarded without logging and yields null.
	 */
	public static CreateComUserRequest fromJson(String json)
	{	CreateComUserRequest req = null;
		try
		{
			Gson gson = new Gson();
			 req = (CreateComUserRequest)gson.fromJson(json, CreateComUserRequest.class);
		}
		catch(Exception e)
		{
			
		}
			
		return req;
	}
	
}
