// Stand-in for PullToRefreshListFragment of the PullToRefresh "extras" module (not served by any
// registry): a support ListFragment whose list is a PullToRefreshListView.
package com.handmark.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends ListFragment {

	private PullToRefreshListView pullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);

		// The plain list is swapped for the pull-to-refresh one, whose inner list keeps the
		// android.R.id.list id that ListFragment looks up.
		ListView plainList = (ListView) layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) plainList.getParent();
		int index = parent.indexOfChild(plainList);
		ViewGroup.LayoutParams params = plainList.getLayoutParams();
		parent.removeViewAt(index);

		// Fixed here; the library builds this view in an overridable onCreatePullToRefreshListView
		// hook, so subclasses there can supply their own.
		pullToRefreshListView = new PullToRefreshListView(inflater.getContext());
		parent.addView(pullToRefreshListView, index, params);
		return layout;
	}

	public final PullToRefreshListView getPullToRefreshListView() {
		return pullToRefreshListView;
	}
}
