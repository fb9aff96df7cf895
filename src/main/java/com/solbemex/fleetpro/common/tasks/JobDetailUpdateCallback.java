/*
 * Handles the server reply to a task update from the job detail screen. Both outcomes dismiss the
 * progress indicator first. On success, the returned task replaces the activity's current task and
 * the copy held by TaskManager, and a view refresh is posted to the UI thread. A reply with
 * success false shows the server's error message, or a generic one when none is present.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

class JobDetailUpdateCallback extends BaseNetworkProListener {

    final JobDetailActivity activity;

    JobDetailUpdateCallback(JobDetailActivity jobdetailactivity) {
        activity = jobdetailactivity;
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
            JSONObject jsonobject = (new JSONObject(response)).getJSONObject("result");
            if (jsonobject.getBoolean("success")) {
                JSONObject jsonobject2 = jsonobject.getJSONObject("task");
                activity.currentTask = Task.fromJson(jsonobject2.toString());
                TaskManager.getInstance().updateTask(activity.currentTask);

                // The refresh runs through runOnUiThread and reads activity.currentTask, which is
                // already updated when it runs.
                activity.runOnUiThread(new JobDetailRefreshRunnable(this));
            } else {
                // The message falls back to the generic service error string when the reply has no
                // error object.
                String errorString = "";
                if (jsonobject.has("error")) {
                    JSONObject jsonobject1 = jsonobject.getJSONObject("error");
                    errorString = jsonobject1.getString("message");
                } else {
                    errorString = activity.getResources().getString(R.string.serviceErrorGenericMsg);
                }
                activity.showError(errorString);
            }
        } catch (Exception exception) {
            // Malformed JSON or missing keys are only printed. The user sees no error, although
            // the progress indicator is already gone.
            exception.printStackTrace();
        }
    }
}
