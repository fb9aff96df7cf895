/*
 * Request payload for provision.createCompany that wraps a single Company; fromJson parses it with
 * Gson and returns null, after a debug log, if parsing throws.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.Company;
import com.google.gson.Gson;

public class CreateComRequest extends ServiceRequest{
	private Company company;

	public CreateComRequest() {
		super("provision.createCompany");
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company provisioncompany) {
		this.company = provisioncompany;
	}
	
	
	public static CreateComRequest fromJson(String json)
	{	CreateComRequest req = null;
		try
		{
			Gson gson = new Gson();
			 req = (CreateComRequest)gson.fromJson(json, CreateComRequest.class);
		}
		catch(Exception e)
		{
			Log.d(CreateComRequest.class.getName(), e.getMessage());
			
		}
			
		// Also null for empty input, which Gson turns into null without throwing.
		return req;
	}
	

	
}
