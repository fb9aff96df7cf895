/*
 * Parses the bill-group response and hands each outcome to the fragment's handler as a Runnable,
 * so the UI work runs on that handler's thread and not on the request thread. A true success flag
 * builds a BillGroupList from result.data. A server error, or a false flag with no error object,
 * ends in a login prompt; an auth-invalid code also clears the stored token first.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class BillGroupRequestCallback implements RequestManager.ResponseCallback {

	final AccountFragment fragment;

	BillGroupRequestCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void requestFailed(String response) {
		fragment.handler
				.post(new BillGroupFailedRunnable2(this, response));
	}

	@Override
	public void requestSuccessed(String response) {
		try {
			JSONObject envelope = new JSONObject(response);

			JSONObject result = envelope
					.getJSONObject("result");
			boolean success = result.getBoolean("success");
			if (success) {
				BillGroupList billGroups = BillGroupList
						.fromJson(result.getJSONObject(
								"data").toString());
				fragment.handler.post(new BillGroupSuccessRunnable(this, billGroups));
			} else if (result.has("error")) {
				JSONObject error = result
						.getJSONObject("error");
				String message = error
						.getString("message");
				if (AccountSession.ERROR_AUTH_INVALID
						.equalsIgnoreCase(error
								.getString("code"))) {
					AccountSession.getInstance().clearToken();
				}
				fragment.handler.post(new LoginRequiredRunnable(this, message));
			} else {
				String unknownError = fragment.getResources().getString(
						R.string.serviceErrorGenericMsg);
				fragment.handler.post(new LoginRequiredRunnable(this, unknownError));
			}
		} catch (Exception e) {
			fragment.dismissProgress();
			fragment.returnToPrevious();
		}
	}
}
