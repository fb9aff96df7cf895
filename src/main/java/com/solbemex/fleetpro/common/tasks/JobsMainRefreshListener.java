/*
 * Pull-to-refresh listener that answers a pull by calling the fragment's registerTaskListener; the
 * view passed in is not used.
 */
package com.solbemex.fleetpro.common.tasks;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class JobsMainRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> 
{
	final JobsMainFragment fragment;
	JobsMainRefreshListener(JobsMainFragment aFragment)
	{
		fragment = aFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) 
	{
	    fragment.registerTaskListener();
	}
}
