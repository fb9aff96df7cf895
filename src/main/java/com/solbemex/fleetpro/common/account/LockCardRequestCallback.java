/*
 * Handles the lock-card response for LockCardActivity. Success turns the data array into a map of
 * card key to status and hands it to LockCardSuccessRunnable on the activity's handler. Every
 * other path calls the activity directly to hide progress and show an error dialog. Failures after
 * a response also log a failed lock and call cancel.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.JsonMaps;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import java.util.HashMap;

import org.json.JSONObject;

class LockCardRequestCallback implements RequestManager.ResponseCallback {

	final LockCardActivity activity;

	LockCardRequestCallback(LockCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestFailed(String message) {
		activity.dismissProgress();
		AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_LOCK_CARD",
				"RESULT", "FAIL");
		String error = activity.getResources().getString(R.string.error);
		String description = activity.getResources().getString(
				R.string.lock_failed);
		activity.showConfirmDialog(error, description, null);
	}

	@Override
	public void requestSuccessed(String resultString) {
		try {
			JSONObject result = new JSONObject(resultString);
			JSONObject resultObject = result.getJSONObject("result");
			boolean success = resultObject.getBoolean("success");
			if (success) {
				HashMap<String, String> items = new HashMap<String, String>();
				// The status field is paired with cardNum in debug mode and with vehId otherwise.
				if (AppProfile.getInstance().isDebugMode()) {
					items = JsonMaps.toStringMap(
							resultObject.getJSONArray("data"),
							"cardNum", "status");
				} else {
					items = JsonMaps.toStringMap(
							resultObject.getJSONArray("data"),
							"vehId", "status");
				}
				activity.handler.post(new LockCardSuccessRunnable(this, items));
			} else {
				// The server's message is preferred. An auth-invalid code also clears the token,
				// so needsLogin turns true and the next confirmation in
				// LockCardDialogClickListener goes through login.
				String message = null;
				if (resultObject.has("error")) {
					JSONObject error = resultObject.getJSONObject("error");
					message = error.getString("message");
					if (AccountSession.ERROR_AUTH_INVALID
							.equalsIgnoreCase(error
									.getString("code"))) {
						AccountSession.getInstance().clearToken();
					}
				} else {
					message = activity.getResources().getString(
							R.string.lock_failed);
				}

				activity.dismissProgress();
				AnalyticsTracker.logEventWithParam(
						"ACTION_ACCOUNT_LOCK_CARD", "RESULT", "FAIL");
				activity.showConfirmDialog(
						activity.getResources().getString(R.string.error), message,
						null);
				activity.cancel();
			}
		} catch (Exception error) {
			activity.dismissProgress();
			activity.showConfirmDialog(
					activity.getResources().getString(R.string.error),
					activity.getResources().getString(R.string.lock_failed), null);
			activity.cancel();
		}
	}

}
