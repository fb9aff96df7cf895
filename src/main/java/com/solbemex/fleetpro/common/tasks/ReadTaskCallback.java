/*
 * Handles the server reply to the detail screen's read-task request. The progress indicator is
 * dismissed for both outcomes, and a transport failure is shown to the user. A reply with success
 * false is only logged, with the server's message or a generic one.
 */
package com.solbemex.fleetpro.common.tasks;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

class ReadTaskCallback extends BaseNetworkProListener {
	final JobDetailActivity activity;

	ReadTaskCallback(JobDetailActivity jobDetailActivity) {
		activity = jobDetailActivity;
	}

    @Override
    public void onFailed(String errorMsg) {
        activity.dismissProgress();
        activity.showError(errorMsg);
    }

    @Override
    public void onSuccessed(String response) {
        activity.dismissProgress();
        try {
            JSONObject jsonobject = (new JSONObject(response))
                    .getJSONObject("result");
            // A successful reply changes nothing on screen. Any JSON error lands in the catch
            // below and is dropped without output.
            if (jsonobject.getBoolean("success") == false) {
                String string = "";

                if (jsonobject.has("error")) {
                    JSONObject jsonobject1 = jsonobject.getJSONObject("error");
                    string = jsonobject1.getString("message");

                } else {
                    string = activity.getResources().getString(
                            R.string.serviceErrorGenericMsg);
                }
                Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_ERROR
                        + "read task request fail :" + string);
            }
        } catch (Exception e) {

        }
    }

}
