/*
 * Listener with empty result and error handlers, holding the RequestManager that creates it. That
 * manager substitutes it when a send is given no callback.
 */
package com.solbemex.fleetpro.common.dispatch;

import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import org.json.JSONObject;

class DefaultRequestListener extends BaseNetworkListener {
	final RequestManager manager;

	DefaultRequestListener(RequestManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(String method, JSONObject response) {
	}

	@Override
	public void onError(String errorKey, String errorDescription) {
	}

}
