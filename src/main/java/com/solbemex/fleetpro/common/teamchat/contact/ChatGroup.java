/*
 * Holds one chat group's ID, name, creator, member user IDs and unread counter, built from local
 * members or from a server JSON object. Both constructors, addMembers and getMembersId share one
 * member Vector, and toJsonList renders it as quoted IDs.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroup implements Serializable {

	private String mName;
	private String mID;
	private String mCreatorID;
	private int newMsgCnt;
	private Vector<Integer> membersID = new Vector<Integer>();;

	/**
	 * Leaves the ID and creator null for setId and setCreatorId to fill. Integer.valueOf parses
	 * each user ID string, so a non-numeric ID throws NumberFormatException.
	 */
	public ChatGroup(String groupName, Vector<ContactMember> members) {
		this.mName = groupName;
		for (int i = 0; i < members.size(); i++) {
			membersID.add(Integer.valueOf(members.get(i).getUserID()));
		}
	}

	/**
	 * Reads "id", "name", "creatorUserId" and the integer array "memberList" in that order. A
	 * missing or mistyped key is printed, and the fields after it stay null.
	 */
	public ChatGroup(JSONObject jg) {
		try {
			this.mID = jg.getString("id");
			this.mName = jg.getString("name");
			this.mCreatorID = jg.getString("creatorUserId");
			JSONArray userList = jg.getJSONArray("memberList");
			for (int i = 0; i < userList.length(); i++) {
				membersID.add( userList.getInt(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setId(String id) {
		this.mID = id;
	}

	public String getId() {
		return mID;
	}

	public String getName() {
		return mName;
	}
	
	public void setCreatorId(String id) {
		this.mCreatorID = id;
	}

	public String getCreatorId() {
		return mCreatorID;
	}

	/**
	 * Joins the IDs as quoted, comma-separated values with no brackets, e.g. IDs 4 and 17 give
	 * "4","17". An empty list gives an empty string.
	 */
	public String toJsonList() {
		StringBuffer g = new StringBuffer();
		int len = membersID.size();
		for(int i=0;i<len;i++) {
			if(i == len-1) {
				g.append("\"").append(membersID.get(i)).append("\"");
			} else {
				g.append("\"").append(membersID.get(i)).append("\",");
			}
		}
		return g.toString();
	}

	/**
	 * Returns the live Vector, so a caller's edits change this group's members.
	 */
	public Vector<Integer> getMembersId() {
		return membersID;
	}
	public void addMembers(Vector<ContactMember> members) {
		int len = members.size();
		for(int i=0;i<len;i++) {
			membersID.add(Integer.valueOf(members.get(i).getUserID()));
		}
	}

	public void incrementNewMsgCount() {
		newMsgCnt++;
	}

	public void setNewMsgCount(int cnt) {
		newMsgCnt = cnt;
	}

	public int getNewMsgCount() {
		return newMsgCnt;
	}

	public int getMemberCount() {
		return (membersID != null) ? membersID.size() : 0;
	}
}
