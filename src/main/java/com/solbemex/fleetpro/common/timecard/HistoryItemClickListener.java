/*
 * Item-click handler for the history list, holding a reference to the history activity it serves.
 */
package com.solbemex.fleetpro.common.timecard;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final TCHistoryActivity activity;

	HistoryItemClickListener(TCHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
