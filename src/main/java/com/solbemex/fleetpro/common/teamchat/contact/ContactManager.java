/*
 * Holds the app's single shared contact state: the contact list, the pending outgoing and incoming
 * request lists, the selected conversation, and cached user, user-event and latest-location lists.
 * Each list is loaded from AppStorage on first use and written back after changes, so the data
 * survives restarts. Server data arrives in two ways. Contact JSON comes through updateFromJson,
 * which sorts each entry into a list by its status and then notifies observers. User lists come
 * through updateUserList, which merges them into the cached user list and rebuilds the contacts,
 * with the signed-in user at index 0. Group helpers match contacts against a ChatGroup's member
 * ids by parsing the string user ids as integers.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.graphics.Bitmap;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEvent;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEventList;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.tasks.model.UserGps;
import com.solbemex.fleetpro.common.tasks.model.UserLatestLocationList;
import com.solbemex.fleetpro.common.tasks.model.UserList;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactManager extends Observable {
	public final String tag = "com.solbemex.fleetpro.common.login.teamchat.p2talk.MemberManager";

	public static final int NO_INDEX = 0;
	/**
	 * Keys under which the three lists and the selected index are saved in AppStorage.
	 */
	public static String inviteListKey = "INVITE_LIST_KEY";
	public static String beInvitedListKey = "BE_INVITED_LIST_KEY";
	public static String contactListKey = "CONTACT_LIST_KEY";
	public static String currentTalkKey = "CURRENT_TALK_KEY";

	/**
	 * Marker values for selectTalk; both clear the selection and remove the saved index.
	 */
	public static int noTalkIndex = -1;
	public static int unsetTalkIndex = -2;
	/**
	 * Created eagerly when the class is first used, so the constructor's storage reads happen at
	 * that moment.
	 */
	private static ContactManager instance = new ContactManager();

	/**
	 * inviteList holds requests this user sent that await the other side (PENDING_OTHER_APPROVE);
	 * beInvitedList holds requests waiting for this user's approval (PENDING_SELF_APPROVE).
	 */
	Vector<ContactMember> inviteList;
	Vector<ContactMember> beInvitedList;
	Vector<ContactMember> contacts;
	private ContactMember selectedContact;

	/**
	 * Cached lists, each loaded lazily from its own AppStorage string key by its getter.
	 */
	UserList userList;
	TaskUserEventList userEventList;
	UserLatestLocationList latestLocationList;

	public static ContactManager getInstance() {
		return instance;
	}

	/**
	 * Restores the user list, the three contact lists and the selected index from storage; a
	 * missing list becomes empty and a missing index becomes unsetTalkIndex, which clears the
	 * selection.
	 */
	private ContactManager() {

		getUserList();

		Object obj = AppStorage.getInstance().get(contactListKey);
		if (obj != null) {
			contacts = (Vector<ContactMember>) obj;
		} else
			contacts = new Vector<ContactMember>();

		obj = AppStorage.getInstance().get(inviteListKey);
		if (obj != null) {
			inviteList = (Vector<ContactMember>) obj;
		} else
			inviteList = new Vector<ContactMember>();

		obj = AppStorage.getInstance().get(beInvitedListKey);
		if (obj != null) {
			beInvitedList = (Vector<ContactMember>) obj;
		} else
			beInvitedList = new Vector<ContactMember>();

		int index = unsetTalkIndex;
		obj = AppStorage.getInstance().get(currentTalkKey);
		if (obj != null) {
			index = (Integer) obj;
		}

		// The saved index is applied to the restored list; an index at or beyond its size leaves
		// selectedContact null.
		selectTalk(index);

	}

	public ContactMember getContact(int index) {
		return contacts.get(index);
	}

	/**
	 * Returns the first contact whose id matches, or null when none does.
	 */
	public ContactMember findContact(String userid) {
		ContactMember contact = null;
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getUserID().contentEquals(userid)) {
				contact = contacts.get(i);
				break;
			}
		}
		return contact;

	}

	/**
	 * Unlike the lookups, this does not stop at the first match: every contact with the id gets
	 * incrementNewCnt.
	 */
	public void clearContact(String userid) {
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getUserID().contentEquals(userid))
				contacts.get(i).incrementNewCnt();
		}
	}

	/**
	 * Sets the selected contact's counter to zero; does nothing with no selection.
	 */
	public void refreshSelected() {
		if (selectedContact != null)
			selectedContact.setNewCnt(0);
	}

	/**
	 * Returns null when no contact has the id.
	 */
	public String getContactDisplay(String userid) {
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getUserID().contentEquals(userid)) {
				return contacts.get(i).getDisplayName();
			}
		}
		return null;

	}

	/**
	 * Both markers clear the selection and the saved index; an index inside the list selects that
	 * contact, zeroes its counter and saves the index; an index at or past the end changes
	 * nothing.
	 */
	public void selectTalk(int index) {
		if (index == noTalkIndex) {
			selectedContact = null;
			// clear the data in local cache
			AppStorage.getInstance().remove(currentTalkKey);
		} else if (index == unsetTalkIndex) {
			selectedContact = null;
			AppStorage.getInstance().remove(currentTalkKey);
		} else if (index < contacts.size()) {
			selectedContact = contacts.get(index);
			selectedContact.setNewCnt(0);
			AppStorage.getInstance().putObject(currentTalkKey, index);
		}
	}

	public ContactMember getSelectedContact() {
		return selectedContact;
	}

	/**
	 * Returns the icon of the first contact with this id, or null when none matches.
	 */
	public Bitmap getContactImage(String userId) {
		Bitmap result = null;
		for (int i = 0; i < contacts.size(); i++) {
			ContactMember x = contacts.get(i);
			if (x.getUserID().contentEquals(userId)) {

				result = x.getIcon();
				break;
			}
		}
		return result;
	}

	/**
	 * Puts the signed-in user at index 0. It returns at once if they are already there; otherwise
	 * it removes any copy further down, inserts a fresh entry built from the session user first,
	 * and saves the list. Example: self at index 3 is removed and re-added at 0, and the entries
	 * that were at 0 to 2 move to 1 to 3.
	 */
	public void addSelfContact() {
		final int i = indexOfContactById(UserSession.getInstance().getUserIdString());

		if (i == 0) {
			return;
		} else {
			if (i > 0)
				contacts.remove(i);
		}
		User user = UserSession.getInstance().getUser();
		ContactMember m = new ContactMember(user.getUserName(), user.getLastName(), user.getFirstName(), user.getEmail(),
				Long.toString(user.getId()), user.getPtn(), user.getImageUrl());
		contacts.add(0, m);
		AppStorage.getInstance().putObject(contactListKey, contacts);
	}

	/**
	 * True only when the list has more than one entry, that is someone besides a lone self entry.
	 */
	public boolean hasMultipleContacts() {
		return contacts != null && contacts.size() > 1;
	}

	/**
	 * Routes every entry of the contactList array by status, then saves all three lists and
	 * notifies observers. A parse failure returns before saving or notifying, though entries
	 * handled before the failure stay changed in memory.
	 */
	public synchronized void updateFromJson(JSONObject json) {
		try {
			JSONArray jfriends = json.getJSONArray("contactList");

			if (json == null || json.length() == 0)
				return;
			for (int i = 0; i < jfriends.length(); i++) {
				JSONObject jfriend = jfriends.getJSONObject(i);
				ContactMember contact = new ContactMember(jfriend);
				updateContactStatus(contact);
			}
		} catch (Exception e) {
			return;
		}
		AppStorage.getInstance().putObject(contactListKey, this.contacts);
		AppStorage.getInstance().putObject(beInvitedListKey, this.beInvitedList);
		AppStorage.getInstance().putObject(inviteListKey, this.inviteList);

		setChanged();
		notifyObservers();
	}

	/**
	 * PENDING_SELF_APPROVE adds to beInvitedList and REJECTED_BY_SELF removes from it.
	 * PENDING_OTHER_APPROVE adds to inviteList and REJECTED_BY_OTHER removes from it. Each add is
	 * skipped if the id is already present. Any other non-null status is treated as an accepted
	 * contact; a null status is only logged.
	 */
	private void updateContactStatus(ContactMember contact) {
		String status = contact.getStatus();

		if (status == null) {
			Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_ERROR + "status == null");

		} else if (status.contentEquals("PENDING_SELF_APPROVE")) {
			int index = indexOfContact(beInvitedList, contact);
			if (index == -1)
				beInvitedList.add(contact);

		} else if (status.contentEquals("REJECTED_BY_SELF")) {
			int index = indexOfContact(beInvitedList, contact);
			if (index != -1)
				beInvitedList.remove(index);

		} else if (status.contentEquals("PENDING_OTHER_APPROVE")) {
			int index = indexOfContact(inviteList, contact);
			if (index == -1) {
				inviteList.add(contact);
			}
		}

		else if (status.contentEquals("REJECTED_BY_OTHER")) {
			int index = indexOfContact(inviteList, contact);
			if (index != -1) {
				inviteList.remove(index);
			}
		} else {
			// Accepted contact: drop any pending entry in either request list, then replace the
			// existing contact in place or append a new one.
			int index = indexOfContact(beInvitedList, contact);
			if (index != -1) {
				beInvitedList.remove(index);
			}

			index = indexOfContact(inviteList, contact);
			if (index != -1) {
				inviteList.remove(index);
			}
			index = indexOfContact(contacts, contact);
			if (index != -1) {
				ContactMember x = contacts.get(index);
				String oldImageKey = x.getImageUrl();
				// The old icon is deleted only when both image URLs are known and differ; an
				// unchanged or unknown URL keeps the existing icon.
				if (contact.getImageUrl() != null && oldImageKey != null
						&& !contact.getImageUrl().contentEquals(oldImageKey)) {
					x.deleteIcon();
				}

				// Replacing at the same index keeps list order, so index 0 and a saved selection
				// index still point to the same people.
				contacts.remove(index);

				contacts.add(index, contact);
			} else {
				contacts.add(contact);
			}

		}
	}

	public Vector<ContactMember> getBeInvitedList() {
		return beInvitedList;
	}

	public Vector<ContactMember> getInviteList() {
		return inviteList;
	}

	/**
	 * Adds a self entry when the list is empty, then loads the icon of whichever contact is at
	 * index 0.
	 */
	public void refreshSelf() {
		// get the profile of self
		if (contacts.size() == 0) {
			getInstance().addSelfContact();
		}

		ContactMember self = contacts.get(0);
		if (self != null) {
			self.loadIcon();
		}
	}

	/**
	 * Matches by user id with equals, returning the first position or -1.
	 */
	public int indexOfContact(Vector<ContactMember> vector, ContactMember c) {
		int index = -1;
		for (int i = 0; i < vector.size(); i++) {
			if (vector.get(i).getUserID().equals(c.getUserID())) {
				index = i;
				break;
			}
		}
		return index;

	}

	public int indexOfContactById(String userid) {
		int index = -1;
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getUserID().equals(userid)) {
				index = i;
				break;
			}
		}
		return index;

	}

	/**
	 * A list with at most one entry, such as self alone, is first rebuilt from the cached user
	 * list. The result is a new Vector of new ContactMember objects built by the copy constructor.
	 */
	public Vector<ContactMember> copyContacts() {
		if (contacts == null || contacts.size() <= 1)
			rebuildContacts();
		Vector<ContactMember> vcontacts = new Vector<ContactMember>();
		if (contacts != null) {
			for (int i = 0; i < contacts.size(); i++) {
				ContactMember x = contacts.get(i);
				ContactMember y = new ContactMember(x);
				vcontacts.add(y);
			}
		}
		return vcontacts;
	}

	/**
	 * Builds a comma-separated list of quoted ids; for example, contacts with ids 7 and 9 give
	 * "7","9", and an empty list gives an empty string.
	 */
	public String buildContactIdList() {
		StringBuffer s = new StringBuffer();
		int count = contacts.size();
		for (int i = 0; i < count; i++) {
			if (i == count - 1) {
				s.append("\"");
				s.append(contacts.get(i).getUserID());
				s.append("\"");
				break;
			} else {
				s.append("\"");
				s.append(contacts.get(i).getUserID());
				s.append("\",");
			}
		}
		return s.toString();
	}

	/**
	 * Same format as buildContactIdList, for any given vector.
	 */
	public static String buildContactIdListOf(Vector<ContactMember> vcontacts) {
		StringBuffer s = new StringBuffer();
		int count = vcontacts.size();
		for (int i = 0; i < count; i++) {
			if (i == count - 1) {
				s.append("\"");
				s.append(vcontacts.get(i).getUserID());
				s.append("\"");
				break;
			} else {
				s.append("\"");
				s.append(vcontacts.get(i).getUserID());
				s.append("\",");
			}
		}
		return s.toString();
	}

	/**
	 * Keeps each contact whose id, parsed as an integer, is not among the group's member ids, in
	 * contact-list order; a non-numeric id throws NumberFormatException.
	 */
	public Vector<ContactMember> getContactsNotIn(ChatGroup chatGroup) {
		Vector<ContactMember> notInContacts = new Vector<ContactMember>();
		boolean inGroup;
		Vector<Integer> vmembers = chatGroup.getMembersId();

		int contactCount = contacts.size();
		int memberCount = vmembers.size();

		for (int i = 0; i < contactCount; i++) {
			ContactMember member = contacts.get(i);

			inGroup = false;
			for (int j = 0; j < memberCount; j++) {
				if (vmembers.get(j).intValue() == Integer.parseInt(member.getUserID())) {
					inGroup = true;
					break;
				}
			}
			if (!inGroup)
				notInContacts.add(member);
		}
		return notInContacts;
	}

	/**
	 * Walks the group's member ids in order and adds the first contact matching each, so the
	 * result follows member order and skips members who are not contacts.
	 */
	public Vector<ContactMember> getContactsIn(ChatGroup chatGroup) {
		Vector<ContactMember> InContacts = new Vector<ContactMember>();

		Vector<Integer> vmembers = chatGroup.getMembersId();

		int memberCount = vmembers.size();
		for (int i = 0; i < memberCount; i++) {
			for (int j = 0; j < contacts.size(); j++) {
				if (Integer.parseInt(contacts.get(j).getUserID()) == vmembers.get(i).intValue()) {
					InContacts.add(contacts.get(j));
					break;
				}
			}
		}
		return InContacts;
	}

	/**
	 * Same as getContactsIn, for the group ChatGroupManager reports as current; empty when there
	 * is none.
	 */
	public Vector<ContactMember> getContactsOfSelectedGroup() {
		Vector<ContactMember> InContacts = new Vector<ContactMember>();
		ChatGroup chatGroup = ChatGroupManager.getInstance().getCurrentGroup();
		if (chatGroup != null) {
			Vector<Integer> vmembers = chatGroup.getMembersId();

			int memberCount = vmembers.size();
			for (int i = 0; i < memberCount; i++) {
				for (int j = 0; j < contacts.size(); j++) {
					if (Integer.parseInt(contacts.get(j).getUserID()) == vmembers.get(i).intValue()) {
						InContacts.add(contacts.get(j));
						break;
					}
				}
			}
		}
		return InContacts;
	}

	/**
	 * Removes contacts whose id equals the given number written in decimal, deleting each one's
	 * icon first.
	 */
	public synchronized void removeContact(long userId) {
		ContactMember x;
		String userIdString = String.valueOf(userId);

		for (int i = 0; i < contacts.size(); i++) {
			x = contacts.get(i);
			if (x.getUserID().contentEquals(userIdString)) {
				contacts.get(i).deleteIcon();
				contacts.remove(i);
			}
		}
	}

	/**
	 * Empties the in-memory lists and the cached user and event lists. It leaves AppStorage, the
	 * selection and latestLocationList as they are, so saved copies remain until overwritten.
	 */
	public void clearAll() {
		if (contacts != null)
			contacts.clear();

		if (inviteList != null)
			inviteList.clear();

		if (beInvitedList != null)
			beInvitedList.clear();

		if (userList != null)
			userList.clearAll();

		if (userEventList != null)
			userEventList.clearAll();
	}

	//
	// User List
	//
	public void updateUserList(UserList userList) {
		// A null or empty list is ignored, so an empty reply never wipes the cache; otherwise it
		// is merged and the contacts are rebuilt from the merged user list.
		if (userList == null)
			return;

		List<User> users = userList.getList();

		if (users == null)
			return;

		if (users.size() == 0)
			return;

		mergeUserList(userList);

		rebuildContacts();
	}

	/**
	 * The first list adopted has its deleted users stripped and becomes the cache; later lists are
	 * merged user by user. Either way the result is saved as JSON under KEY_USER_LIST.
	 */
	private void mergeUserList(UserList partial) {
		// if nothing loaded yet. simply adopt it
		if (this.userList == null) {

			removeDeletedUsers(partial);

			this.userList = partial;
			
			// save it for re-use later
			AppStorage.getInstance().putString("KEY_USER_LIST", this.userList.toJson());
		} 
		else {
			if (partial != null) {
			
				List<User> users = partial.getList();
				
				for (int i = 0; i < users.size(); i++) {
					updateUser(users.get(i));
				}
			}
		
			// save it for re-use later
			AppStorage.getInstance().putString("KEY_USER_LIST", this.userList.toJson());
		}
	}

	/**
	 * Iterates over a copy so that removing from the partial list itself does not disturb the
	 * loop.
	 */
	private void removeDeletedUsers(UserList partial) {
		List<User> users = partial.getList();
	
		List<User> deleted = new ArrayList<User>(partial.getList());
		
		for (int i = deleted.size(), j = 0; j < i; ++j) {
			if (deleted.get(j).isDeleted()) {		
				users.remove(deleted.get(j));
			}
		}	
	}

	/**
	 * Matches by numeric id. A deleted user is removed from both the user list and the contacts. A
	 * changed user replaces the old entry, and its contact goes through the status routing. An
	 * unknown, non-deleted user is appended.
	 */
	private void updateUser(User updated) {
		if (userList == null || userList.getList() == null || updated == null)
			return;

		List<User> users = userList.getList();
		boolean found = false;
		int index;

		// update or remove
		for (index = 0; index < users.size(); index++) {
			User user = users.get(index);
			if (user.getId() == updated.getId()) {
				found = true;
				if (updated.isDeleted()) { // need to remove
					removeContact(updated.getId());
					users.remove(index);
				} else {
					users.set(index, updated);
					ContactMember m = toContact(updated);
					updateContactStatus(m);
				}
				break;
			}
		}

		// add
		if (!found) {
			if (!updated.isDeleted()) {
				users.add(updated);
				ContactMember m = toContact(updated);
				updateContactStatus(m);
			}
		}
	}

	/**
	 * Builds a contact from a user's fields, with the numeric id written as a decimal string; null
	 * in gives null out.
	 */
	private ContactMember toContact(User u) {
		if (u == null)
			return null;

		ContactMember m = new ContactMember(u.getUserName(), u.getLastName(), u.getFirstName(), u.getEmail(),
				Long.toString(u.getId()), u.getPtn(), u.getImageUrl());
		return m;
	}

	/**
	 * Recreates contacts from the cached user list. It clears the list, adds self at index 0, then
	 * appends one contact per user other than the signed-in user, and saves. The request lists and
	 * the selection are left as they are.
	 */
	private synchronized void rebuildContacts() {
		getUserList();
		List<User> users = userList.getList();
		contacts.clear();

		addSelfContact();

		long myId = UserSession.getInstance().getUserId();
		for (int i = 0; i < users.size(); i++) {
			User u = users.get(i);
			if (u.getId() == myId)
				continue;
			ContactMember m = toContact(u);
			contacts.add(m);
		}

		// save it for re-use later
		AppStorage.getInstance().putObject(contactListKey, contacts);
	}

	/**
	 * Loads the cached list from KEY_USER_LIST on first call; a read or parse failure, or missing
	 * data, gives an empty UserList, so callers never get null.
	 */
	public UserList getUserList() {
		if (this.userList == null) {
			// get saved copy from flash
			try {
				String json = AppStorage.getInstance().getString("KEY_USER_LIST");
				this.userList = UserList.fromJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (this.userList == null)
				this.userList = new UserList();
		}

		return this.userList;
	}

	//
	// User Status List
	//
	public void setUserEventList(TaskUserEventList eventList) {
		// Null or empty input is ignored, so an empty reply keeps the cached list; otherwise the
		// new list replaces the cache whole, without merging, and is saved.
		if (eventList == null)
			return;

		List<TaskUserEvent> list = eventList.getList();
		if (list == null)
			return;

		if (list.size() == 0)
			return;

		this.userEventList = eventList;

		// save it for re-use later
		AppStorage.getInstance().putString("KEY_USER_STATUS_LIST", this.userEventList.toJson());
	}

	/**
	 * Loaded lazily from KEY_USER_STATUS_LIST like getUserList; never returns null.
	 */
	public TaskUserEventList getUserEventList() {
		if (this.userEventList == null) {
			// get saved copy from flash
			try {
				String json = AppStorage.getInstance().getString("KEY_USER_STATUS_LIST");
				this.userEventList = TaskUserEventList.fromJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (this.userEventList == null)
				this.userEventList = new TaskUserEventList();
		}

		return this.userEventList;
	}

	//
	// Latest Locations
	//
	public void setLatestLocations(UserLatestLocationList locationList) {
		// Same rules as setUserEventList, saved under KEY_USER_GPS_LIST.
		if (locationList == null)
			return;

		List<UserGps> list = locationList.getList();
		if (list == null)
			return;

		if (list.size() == 0)
			return;

		this.latestLocationList = locationList;

		// save it for re-use later
		AppStorage.getInstance().putString("KEY_USER_GPS_LIST", this.latestLocationList.toJson());
	}

	/**
	 * Loaded lazily like the other caches; never returns null.
	 */
	public UserLatestLocationList getLatestLocationList() {
		if (this.latestLocationList == null) {
			// get saved copy from flash
			try {
				String json = AppStorage.getInstance().getString("KEY_USER_GPS_LIST");
				this.latestLocationList = UserLatestLocationList.fromJson(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (this.latestLocationList == null)
				this.latestLocationList = new UserLatestLocationList();
		}

		return this.latestLocationList;
	}

	/**
	 * Compares against the session user's numeric id.
	 */
	public boolean isSelf(long userid) {
		User u = UserSession.getInstance().getUser();
		return u.getId() == userid;
	}

	/**
	 * Linear search by id; returns null when no user matches, which getUserName shows as a deleted
	 * user.
	 */
	public User findUser(long userid) {
		getUserList();

		if (userList == null || userList.getList() == null) {
			Log.v(MobileNowApp.TAG_ERROR, MobileNowApp.TAG_ERROR + "didn't find the userid: " + userid);
			return null;
		}

		for (User u : userList.getList()) {
			if (u.getId() == userid)
				return u;
		}

		return null;
	}

	/**
	 * Falls back to the email when the user name is null or empty, and to the deleted-user string
	 * when the id is unknown.
	 */
	public String getUserName(long userid) {
		String name;
		User u = findUser(userid);
		if (u == null) {
			name = AppUtils.getStringSafe(R.string.deleted_user);
		} else {
			name = u.getUserName();
			if (name == null || name.length() <= 0)
				name = u.getEmail();
		}

		return name;
	}

	/**
	 * Returns the first event for the user, or null for a null list or no match.
	 */
	public static TaskUserEvent findUserEvent(List<TaskUserEvent> events, long userid) {
		if (events == null)
			return null;

		int n = events.size();
		for (int i = 0; i < n; i++) {
			TaskUserEvent e = events.get(i);
			if (e.getUserId() == userid)
				return e;
		}

		return null;
	}

	public static UserGps findUserGps(List<UserGps> gps, long userid) {
		if (gps == null || gps.size() == 0)
			return null;

		for (UserGps u : gps) {
			if (u.getUserId() == userid)
				return u;
		}

		return null;
	}

	/**
	 * Returns false for an unknown user, otherwise the user's logged-in flag.
	 */
	public boolean isUserLogged(long userId) {
		User user = findUser(userId);
		if (user != null)
			return user.isLogined();

		return false;
	}
}
