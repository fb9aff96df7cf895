/*
 * Handler step for a failed refresh: it logs the error at verbose level under the app tag, then
 * stops the pull-to-refresh indicator so the list leaves its refreshing state.
 */
package com.solbemex.fleetpro.common.tasks;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;

class RefreshFailedRunnable implements Runnable 
{
	final JobsMainTaskCallback owner;
	final String error;
	RefreshFailedRunnable(JobsMainTaskCallback aOwner, String aError)
	{
		owner = aOwner;
		error = aError;
	}
	
	public void run() 
	{
		Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_ERROR + error);
		owner.fragment.pullRefreshListView.onRefreshComplete();	
	}
}
