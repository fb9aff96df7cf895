/*
 * Handles the confirm button of the forward dialog for one contact row. It selects the tapped
 * group or member in its manager, opens ChatActivity with the forward flag and the group-or-member
 * choice, then finishes the list activity.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.content.DialogInterface;
import android.content.Intent;

import com.solbemex.fleetpro.common.teamchat.talk.ChatActivity;

class ContactForwardClickListener implements DialogInterface.OnClickListener {
	final ContactListActivity activity;
	final ContactAdapter.ContactItem item;
	ContactForwardClickListener(ContactListActivity _context, ContactAdapter.ContactItem _item) {
		activity = _context;
		item = _item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Header rows do nothing. Refresh rows skip selection but still open ChatActivity.
		if(!item.isTitle()) {
		if (item.isGroup()) {
			ChatGroupManager.getInstance().setCurrentIndex(item.getPosition());
			ChatGroupManager.getInstance().resetCurrentNewCount();
		} else if(item.isMember()) {
			ContactManager.getInstance().selectTalk(item.getPosition());
			ContactManager.getInstance().refreshSelected();
		}
		Intent i	= new Intent(activity, ChatActivity.class);
		i.putExtra("forward", true);
		i.putExtra("SELECT_GROUP", item.isGroup());
		activity.startActivity(i);
		activity.finish();
		}
	}
}
