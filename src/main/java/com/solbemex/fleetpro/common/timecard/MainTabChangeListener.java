/*
 * Activity-level tab handler that moves the pager to page 0 for "Current" and page 1 for
 * "History", pairing with MainPageChangeListener to sync tabs and pages both ways.
 */
package com.solbemex.fleetpro.common.timecard;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
	final TimecardMainActivity activity;
	MainTabChangeListener(TimecardMainActivity activity)
	{
		this.activity = activity;
		
	}
	@Override
	public void onTabChanged(String tabId) 
	{
		if ("Current".equals(tabId))
			activity.pager.setCurrentItem(0);
		if ("History".equals(tabId))
        	activity.pager.setCurrentItem(1);
	}

}
