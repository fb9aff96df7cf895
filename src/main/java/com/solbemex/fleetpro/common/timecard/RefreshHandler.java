/*
 * Handler that asks the timecard activity to refresh its timecard views for every message it
 * receives, then passes the message on to the base handler.
 */
package com.solbemex.fleetpro.common.timecard;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final TimecardStartActivity activity;

	RefreshHandler(TimecardStartActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	// update views
    	activity.updateTimecardViews();
    	
        super.handleMessage(msg);  	        
    }
}
