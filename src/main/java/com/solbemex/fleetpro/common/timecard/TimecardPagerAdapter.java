/*
 * Pager adapter over a fixed list of prebuilt page views. instantiateItem attaches the view at a
 * position and returns that view as the page key, and destroyItem detaches it again. No state is
 * saved or restored.
 */
package com.solbemex.fleetpro.common.timecard;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class TimecardPagerAdapter extends PagerAdapter
{
	final TimecardMainActivity activity;
	/**
	 * Untyped list; every element must be a View, or the casts in instantiateItem and destroyItem
	 * throw ClassCastException.
	 */
	final ArrayList pages;
	TimecardPagerAdapter(TimecardMainActivity timecardMainActivity, ArrayList pages)
	{
		this.activity = timecardMainActivity;
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		( (ViewPager) container ).removeView( (View) pages.get(position));
	}

	@Override
	public void finishUpdate(View arg0)
	{
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		( (ViewPager) container ).addView( (View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object view)
	{
		// The page key is the view itself, so a match is a plain identity comparison.
		return container == view;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1)
	{
	}

	@Override
	public Parcelable saveState()
	{
		return null;
	}

	@Override
	public void startUpdate(View container)
	{

	}
}
