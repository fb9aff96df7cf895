/*
 * Closes the team list with RESULT_OK and returns the tapped row's position, so the calling map
 * screen can tell which account was picked.
 */
package com.solbemex.fleetpro.common.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the picked row's position to the map in the "ret" extra and closes the team list.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountListActivity activity;

	AccountItemClickListener(AccountListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// Only the position goes back; the row id argument is not used.
		data.putExtra("ret", position);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
