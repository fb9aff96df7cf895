package com.solbemex.fleetpro.common.poi.fetch;

/**
 * Gets the outcome of a SiteFetcher. The calls come on the fetch's background thread.
 */
public interface SiteFetchListener {

	public void onResponse(FetchResponse response);

	public void onError(FetchError fetchError);
	
}
