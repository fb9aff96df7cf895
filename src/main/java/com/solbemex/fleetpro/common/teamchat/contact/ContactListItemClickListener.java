/*
 * Any tapped row, headers included, is cast to a ContactItem and passed to
 * ContactListActivity.showForwardConfirm for confirmation.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.view.View;
import android.widget.AdapterView;

class ContactListItemClickListener implements AdapterView.OnItemClickListener {
	final ContactListActivity activity;
	ContactListItemClickListener(ContactListActivity _context) {
		activity = _context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);

		ContactAdapter.ContactItem item = (ContactAdapter.ContactItem)(obj);
		activity.showForwardConfirm(item);
	}
}
