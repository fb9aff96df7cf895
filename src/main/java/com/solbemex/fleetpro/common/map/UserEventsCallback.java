/*
 * Handles the reply to the latest-task-events request. On success it stores the parsed event list
 * in ContactManager and GMapFragment.taskEvents; otherwise it shows the server's message or a
 * generic error. In most cases it then starts the location request through refreshEvents.
 */
package com.solbemex.fleetpro.common.map;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEventList;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONArray;
import org.json.JSONObject;

class UserEventsCallback extends BaseNetworkProListener {
	
	final GMapFragment mapFragment;

	UserEventsCallback(GMapFragment mapFragment)
	{
		super();
		this.mapFragment = mapFragment;
	}
	
	@Override
	public void onSuccessed(String data) {
		try {
			JSONObject json = new JSONObject(data);
			JSONObject r = json.getJSONObject("result");
			
			if (r.getBoolean("success")) {
				JSONArray locations = r.getJSONArray("eventList");
				final TaskUserEventList taskUserEventList = TaskUserEventList.fromJson(locations.toString());
				if (taskUserEventList == null) {
					return;
				}
				
				// Stored in both places: the fragment, its info windows and AccountListActivity
				// read the static field, while loadMarkerIcons and onCreateView read
				// ContactManager.
				ContactManager.getInstance().setUserEventList(taskUserEventList);
				
				GMapFragment.taskEvents = taskUserEventList.getList();
			} else if (r.has("error")) {
				JSONObject err = r.getJSONObject("error");
				String feedback = err.getString("message");
				
				mapFragment.showMessage(feedback);
			} else {
				String feedback = mapFragment.getResources().getString(
						R.string.serviceErrorGenericMsg);
				mapFragment.showMessage(feedback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Also runs after a server error or a parse exception, but not when fromJson returns null,
		// since that branch returns early.
		mapFragment.refreshEvents();
	}

	/**
	 * A network failure ends the chain here: the progress message is closed and no location
	 * request is sent.
	 */
	@Override
	public void onFailed(String data) {
		mapFragment.dismissProgress();
		mapFragment.showMessage(data);
	}
};
