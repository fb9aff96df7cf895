/*
 * Dialog button handler for the timecard activity: a click wipes the stored timecard history and
 * then records an analytics event.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class ClearHistoryDialogListener implements DialogInterface.OnClickListener
{

	final TimecardMainActivity activity;

	ClearHistoryDialogListener(TimecardMainActivity activity)
	{
		this.activity = activity;		
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The button index is ignored, so any button bound to this listener clears everything, and
		// clearHistory also notifies the registered cleared-listener, if any.
		TimecardHistory.getInstance().clearHistory();
		AnalyticsTracker.logEvent("ACTION_TIMELOG_CLEAR_HISTORY");
	}

}
