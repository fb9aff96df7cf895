/*
 * Filters the contact list as the user types. A non-empty query keeps the members and groups whose
 * names contain it, ignoring case, and rebuilds the adapter rows from those matches. An empty
 * query reloads the full lists through refresh.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Vector;

class ContactSearchWatcher implements TextWatcher {
	
	final ContactListActivity activity;
	ContactSearchWatcher(ContactListActivity _context) {
		activity = _context;
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2,
			int arg3) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, the query "an" matches members named "Dana" and "ANNA" but not "Bob";
		// groups are matched the same way.
		if (s.length()>0) {
		Vector<ContactMember> memberList;
		Vector<ChatGroup> groupList;
		memberList = ContactManager.getInstance().copyContacts();
		groupList = ChatGroupManager.getInstance().getGroups();
		Vector<ContactMember> displayList = new Vector<ContactMember>();
		Vector<ChatGroup> displayGroupList = new Vector<ChatGroup>();
		String sort = s.toString();
		
		for (int i = 0; i < memberList.size(); i++) {
			// Members are matched on the mName field directly, while groups use getName.
			if(memberList.get(i).mName.toLowerCase().contains(sort.toLowerCase())) {
				displayList.add(memberList.get(i));
			}
		}
		for (int i = 0; i < groupList.size(); i++) {
			if(groupList.get(i).getName().toLowerCase().contains(sort.toLowerCase())) {
				displayGroupList.add(groupList.get(i));
			}
		}
		activity.contactAdapter.updateItems(displayList, displayGroupList);
		activity.contactAdapter.notifyDataSetChanged();
	} else {
		activity.contactAdapter.refresh();
	}
	}
}
