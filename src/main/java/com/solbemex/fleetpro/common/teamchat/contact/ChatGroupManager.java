package com.solbemex.fleetpro.common.teamchat.contact;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.prefs.AppStorage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatGroupManager {
	public static final String LIST_KEY = "GROUP_LIST_KEY";
	public static final String CURRENT_KEY = "GROUP_CURRENT_KEY";
	public static final String NEW_COUNT_KEY = "GROUP_NEW_COUNT";
	
	private static ChatGroupManager instance = new ChatGroupManager();
	
	private Vector<ChatGroup> groups = new Vector<ChatGroup>();
	private ChatGroup current;
	
	@SuppressWarnings("unchecked")
	private ChatGroupManager() {
		Object obj = AppStorage.getInstance().get(LIST_KEY);
		Object obj2 = AppStorage.getInstance().get(CURRENT_KEY);
		
		if (obj != null)
			groups = (Vector<ChatGroup>) obj;
		if (obj2 != null && groups != null && groups.size() > (Integer)obj2)
			current = groups.get((Integer)obj2);
		
	}
	
	public static ChatGroupManager getInstance() {
		return instance;
	}
	
	public void loadGroups(JSONObject jobj) {
		try {
			Log.v("tag", MobileNowApp.TAG_LOG + jobj.toString());
			JSONArray jArray = jobj.getJSONArray("chatGroupList");
			
			Vector<ChatGroup> nGroups = new Vector<ChatGroup>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jobGroup = jArray.getJSONObject(i);
				final ChatGroup g = new ChatGroup(jobGroup);					
				
				// keep the unread count of a group that was already known
				ChatGroup oldGroup = findGroup(g.getId());
				if ( oldGroup != null)
					g.setNewMsgCount(oldGroup.getNewMsgCount());
				
				nGroups.add(g);
			}
			this.groups = nGroups;			
		}catch (Exception ex){
		}		
		AppStorage.getInstance().putObject(LIST_KEY, groups);
	}
	public ChatGroup findGroup(final String id) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getId().contentEquals(id)) {
				return groups.get(i);
			}
		}
		return null;
	}
	
	public void createGroup(final String id, Vector<ContactMember> to) {
		ChatGroup group = new ChatGroup("", to);
		group.setId(id);
		groups.add(group);
	}
	public void addGroup(final ChatGroup group) {
		groups.add(group);
		AppStorage.getInstance().putObject(LIST_KEY, groups);

	}
	public void removeCurrentGroup() {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getId().equals(current.getId())) {
				groups.remove(i);
				AppStorage.getInstance().putObject(LIST_KEY, groups);
				break;
			}
		}
		current = null;
	}
	public Vector<ChatGroup> getGroups() {
		return groups;
	}
	
	public void setCurrentIndex(int idx) {
		if (idx < 0 || idx >= groups.size())
			return;
		AppStorage.getInstance().putObject(CURRENT_KEY, idx);

		current = groups.get(idx);
	}
	

	public ChatGroup getCurrentGroup() {
		return current;
	}
	
	public String getCurrentGroupId() {
		return current.getId();
	}
	
	public void clearNewCount(String sid) {
		for(int i=0; i<groups.size(); i++) {
			if(groups.get(i).getId().equals(sid)) {
				groups.get(i).incrementNewMsgCount();
			}
		}
	}
	
	public void setNewCount(String sid, int cnt) {
		for(int i=0; i<groups.size(); i++) {
			if(groups.get(i).getId().equals(sid)) {
				groups.get(i).setNewMsgCount(cnt);
			}
		}
	}
	
	public void resetCurrentNewCount()
	{
		if (current != null)
			setNewCount(current.getId(), 0);
	}

	public void clearGroups() {	
		if (groups == null || groups.size() == 0 )
			return;
		groups.clear();
		AppStorage.getInstance().remove(LIST_KEY);
	}

	
}
