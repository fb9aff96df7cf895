/*
 * Receives push broadcasts through the GCM library and names GCMIntentService as the service that
 * handles them; the constructor only logs.
 */
package com.solbemex.fleetpro.common;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMBroadcastReceiver;

public class LIBGCMBroadcastReceiver extends GCMBroadcastReceiver {
 
	public LIBGCMBroadcastReceiver() {
		Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_LOG + "LIBGCMBroadcastReceiver().");
	}

	@Override
	protected String getIntentServiceClassName(Context context) {
		return "com.solbemex.fleetpro.common.GCMIntentService";
	}
}
