/*
 * Keeps the fragment's tab host on the same index as the pager: each page selection selects the
 * tab at that position, so page order and tab order must match. Scroll events are ignored.
 */
package com.solbemex.fleetpro.common.timecard;

import android.support.v4.view.ViewPager;

/**
 * Fragment version of the page-to-tab mapping: the tab host follows the pager. The pages refresh
 * themselves when they become visible.
 */
class FragmentPageChangeListener implements ViewPager.OnPageChangeListener
{
	final TimecardMainFragment fragment;
	FragmentPageChangeListener(TimecardMainFragment timecardMainFragment)
	{
		this.fragment = timecardMainFragment;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		fragment.tabHost.setCurrentTab(arg0);
	}
}
