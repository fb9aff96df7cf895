/*
 * Keeps the activity's tab host in step with its pager. When a page is selected, it refreshes that
 * page if the page view's tag is a LifecycleListener; scroll callbacks do nothing.
 */
package com.solbemex.fleetpro.common.timecard;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

class MainPageChangeListener implements ViewPager.OnPageChangeListener
{
	final TimecardMainActivity activity;
	final TabHost tabHost;
	MainPageChangeListener(TimecardMainActivity activity, TabHost tabHost)
	{
		this.activity = activity;
		this.tabHost = tabHost;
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
		tabHost.setCurrentTab(arg0);

		// The page position is used as a child index; getChildAt gives null when no child sits at
		// that index, and the instanceof test lets pages without a listener pass silently.
		if (activity.pager.getChildCount() > 0 && activity.pager.getChildAt(arg0) != null)
		{
			Object obj = activity.pager.getChildAt(arg0).getTag();
			if (obj instanceof TimecardMainActivity.LifecycleListener)
				( (TimecardMainActivity.LifecycleListener) obj).onRefresh();
		}
	}

}
