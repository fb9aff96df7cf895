/*
 * Routes taps on ContactsActivity rows. Group rows select that group and clear its unread count;
 * member rows select that member's conversation. Both then launch ChatActivity, with SELECT_GROUP
 * saying which kind was picked. Refresh rows open GroupCreateActivity, and header rows do nothing.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solbemex.fleetpro.common.teamchat.talk.ChatActivity;

class ContactsActivityItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsActivity activity;
	ContactsActivityItemClickListener(ContactsActivity _context) {
		activity = _context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);

		ContactAdapter.ContactItem item = (ContactAdapter.ContactItem)(obj);
		if(!item.isTitle()) {
			if (item.isGroup()) {
				ChatGroupManager.getInstance().setCurrentIndex(item.getPosition());
				ChatGroupManager.getInstance().resetCurrentNewCount();
			} else if(item.isMember()) {
				ContactManager.getInstance().selectTalk(item.getPosition());
				ContactManager.getInstance().refreshSelected();
			} else if(item.isRefresh()) {
				activity.startActivity(new Intent(activity, GroupCreateActivity.class));
				// Returning here skips the ChatActivity launch below.
				return;
			}
			Intent i	= new Intent(activity, ChatActivity.class);
			i.putExtra("SELECT_GROUP", item.isGroup());
			activity.startActivity(i);
		}
	}
}
