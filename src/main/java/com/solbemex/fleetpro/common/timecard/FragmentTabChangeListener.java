/*
 * Keeps the fragment's pager in step with its tab host by mapping the "Current" tab to page 0 and
 * the "History" tab to page 1.
 */
package com.solbemex.fleetpro.common.timecard;

import android.widget.TabHost;

class FragmentTabChangeListener implements TabHost.OnTabChangeListener
{

	final TimecardMainFragment fragment;
	FragmentTabChangeListener(TimecardMainFragment timecardMainFragment)
	{
		this.fragment = timecardMainFragment;
	}
	@Override
	public void onTabChanged(String tabId)
	{
		// Any other tab id leaves the pager where it is.
		if ("Current".equals(tabId))
			fragment.pager.setCurrentItem(0);
		else if ("History".equals(tabId))
			fragment.pager.setCurrentItem(1);
	}
}
