/*
 * Successful fetch result carrying a parsed JSON object and a content string; SiteFetcher builds
 * it only for 2xx statuses, with a null object when the body was null.
 */
package com.solbemex.fleetpro.common.poi.fetch;

import org.json.JSONObject;

public class FetchResponse extends FetchResult {
	private JSONObject json;
	private String content;	
	public JSONObject getJson() {
		return json;
	}		
	public String getContent() {
		return content;
	}

	/**
	 * Content defaults to an empty string rather than null.
	 */
	public FetchResponse(int result, JSONObject jsonObj) {
		super(result);
		json = jsonObj;
		content = "";
	}
	public FetchResponse(int result, JSONObject jsonObj, String rawContent) {
        super(result);
        json = jsonObj;
        content = rawContent;
    }	
}
