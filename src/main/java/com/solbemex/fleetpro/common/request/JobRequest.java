/*
 * Fetches the task list and merges it locally through one shared listener instance. sync asks
 * ApiClient to list tasks with this object as callback; onSuccessed reads result.success, and when
 * true parses result.taskList, merges it into TaskManager and broadcasts to the app's own package;
 * onFailed only logs.
 */
package com.solbemex.fleetpro.common.request;

import android.content.Intent;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.tasks.model.TaskList;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONObject;

public class JobRequest extends BaseNetworkProListener {

	/**
	 * Created eagerly when the class loads; every caller of getInstance gets this same object.
	 */
	static JobRequest instance = new JobRequest();
	
	public static JobRequest getInstance(){
		return instance;
	}
	
	
	public void sync() {
		ApiClient.getInstance().listTask(this);
	}

	@Override
	public void onSuccessed(String response) {
		JSONObject reponseJson;
		try {
			reponseJson = new JSONObject(response);
			JSONObject resultJson = reponseJson.getJSONObject("result");
			boolean success = resultJson.getBoolean("success");
			// A false success leaves tasks untouched and sends no broadcast.
			if (success) {
				TaskList taskList = TaskList.fromJson(resultJson.getJSONArray(
						"taskList").toString());
				TaskManager.getInstance().mergeTasks(taskList);
				Intent intent = new Intent();
				intent.setAction("com.solbemex.fleetpro.common.tasks.JobsMainFragment.NOTIFICATOIN");
				// Only a broadcast aimed at the app's package reaches its manifest receiver (Android 8+).
				intent.setPackage(MobileNowApp.getInstance().getPackageName());
				MobileNowApp.getInstance().sendBroadcast(intent);
			}

		} catch (Exception e) {
			// A missing result, success or taskList key, or any merge error, lands here: the trace
			// is printed and no broadcast is sent.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(String response) {
		Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_ERROR + response);
	}

}
