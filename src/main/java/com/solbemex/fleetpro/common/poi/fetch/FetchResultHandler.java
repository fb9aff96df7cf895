/*
 * Callback pair FetchRunnable calls on its worker thread: one for any HTTP response, one for
 * transport failures.
 */
package com.solbemex.fleetpro.common.poi.fetch;

public interface FetchResultHandler {

	public void onRawResponse(FetchRawResponse response);

	public void onError(TransportError error);
	
}
