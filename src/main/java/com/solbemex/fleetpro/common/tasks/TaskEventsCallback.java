/*
 * Handles the server reply that carries a task's event list for the detail screen. Both outcomes
 * are dropped while the inherited mbValid flag is false. On success the eventList array is parsed
 * and handed to TaskEventsRunnable for display on the UI thread. A reply with success false shows
 * the server's error message or a generic one. Unlike the other detail callbacks, it does not
 * touch the progress indicator.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEventList;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONArray;
import org.json.JSONObject;

class TaskEventsCallback extends BaseNetworkProListener {
    final JobDetailActivity activity;

    TaskEventsCallback(JobDetailActivity jobActivity) {
        activity = jobActivity;
    }

    @Override
    public void onFailed(String errorMsg) {
        if(mbValid) {
            activity.showError(errorMsg);
        }
    }

    @Override
    public void onSuccessed(String response) {
        if(mbValid){

            try {
                JSONObject jsonobject = (new JSONObject(response)).getJSONObject("result");
                if (jsonobject.getBoolean("success")) {
                    JSONArray jsonarray = jsonobject.getJSONArray("eventList");
                    TaskUserEventList taskuserevents = TaskUserEventList.fromJson(jsonarray.toString());
                    // Only parsing happens on the calling thread; displaying the events is posted
                    // to the UI thread.
                    activity.runOnUiThread(new TaskEventsRunnable(this, taskuserevents));

                } else {
                    String string = "";
                    if (jsonobject.has("error")) {
                        JSONObject jsonobject1 = jsonobject.getJSONObject("error");
                        string = jsonobject1.getString("message");
                    } else {
                        string = activity.getResources().getString(
                                R.string.serviceErrorGenericMsg);
                    }
                    activity.showError(string);
                }
            } catch (Exception jsonexception) {
                // JSON errors, including a missing eventList, are only printed, and the user sees
                // nothing.
                jsonexception.printStackTrace();
            }
        }
    }
}
