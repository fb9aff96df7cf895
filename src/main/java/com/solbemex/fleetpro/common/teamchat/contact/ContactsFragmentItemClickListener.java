/*
 * Routes taps on ContactsFragment rows. Group rows select the group and clear its unread count;
 * member rows select that member's conversation. Both then launch ChatActivity with SELECT_GROUP
 * set to match. Refresh rows call the fragment's refreshContacts instead, and header rows do
 * nothing.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solbemex.fleetpro.common.teamchat.talk.ChatActivity;

class ContactsFragmentItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsFragment fragment;
	ContactsFragmentItemClickListener(ContactsFragment _context) {
		fragment = _context;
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
				fragment.refreshContacts();
				return;
			}
			// The Intent is built from the fragment's host activity and started through the
			// fragment.
			Intent i	= new Intent(fragment.getActivity(), ChatActivity.class);
			i.putExtra("SELECT_GROUP", item.isGroup());
			fragment.startActivity(i);
		}
	}
}
