/*
 * Fragment counterpart of the activity's clear-history handler: any button click wipes the stored
 * history and logs an analytics event.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.DialogInterface;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class FragmentClearHistoryListener implements DialogInterface.OnClickListener
{

	final TimecardMainFragment fragment;

	FragmentClearHistoryListener(TimecardMainFragment fragment)
	{
		this.fragment = fragment;		
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		// clearHistory also fires the OnHistoryClearedListener registered through setCurrentEntry,
		// when one is set.
		TimecardHistory.getInstance().clearHistory();
		AnalyticsTracker.logEvent("ACTION_TIMELOG_CLEAR_HISTORY");
	}

}
