/*
 * Holds the sites parsed from a JSON response. parseSites replaces the list contents with
 * SiteJsonFacade.fromJsonList's result and returns true. If parsing throws, the list is left empty
 * and the method returns false. getSites returns the same list instance, which each later parse
 * clears and refills.
 */
package com.solbemex.fleetpro.common.poi.provider;

import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.model.json.SiteJsonFacade;

import java.util.ArrayList;

import org.json.JSONObject;

public class SiteResponse
{
    private static final String SITES_KEY = "Sites";

	private ArrayList<CFNSite> sites;

	public SiteResponse()
	{
		this.sites = new ArrayList<CFNSite>(10);
	}

	public ArrayList<CFNSite> getSites()
	{
		return this.sites;
	}

	public boolean parseSites(JSONObject sitesReponseJson)
	{
		boolean success = false;

		try
		{
			this.sites.clear();
			this.sites.addAll(SiteJsonFacade.fromJsonList(sitesReponseJson));
			success = true;
		}
		catch( Exception e )
		{
			// if there was an exception, we should ensure that we return an empty set.
			this.sites.clear();
		}
		return success;
	}
}
