/*
 * Message handler that refreshes the start fragment's views for every message it receives,
 * whatever its code, and then defers to the base Handler.
 */
package com.solbemex.fleetpro.common.timecard;

import android.os.Handler;
import android.os.Message;

class StartFragmentHandler extends Handler {

	final TimecardStartFragment fragment;

	StartFragmentHandler(TimecardStartFragment parent)
	{
		fragment = parent;
		
	}

	@Override
	public void handleMessage(Message msg)
	{
		fragment.updateViews();
		super.handleMessage(msg);
	}

}
