/*
 * Asks before leaving the current group with a yes/no dialog. Yes runs a GroupLeaveConfirmListener
 * that reaches the activity through this listener; No only closes the dialog.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.app.AlertDialog;
import android.view.View;

import com.solbemex.fleetpro.common.R;

class GroupLeaveClickListener implements View.OnClickListener {
	final GroupActivity activity;
	GroupLeaveClickListener(GroupActivity _context) {
		activity = _context;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity); 
		dialog.setMessage(R.string.leave_group_confirm);
		dialog.setPositiveButton(R.string.YES, new GroupLeaveConfirmListener(GroupLeaveClickListener.this));
		dialog.setNegativeButton(R.string.NO, null);
		dialog.show();
	}
}
