package com.solbemex.fleetpro.common.teamchat.talk;

import android.util.Base64;

import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroup;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * defined chat message model, data start from JSON, then format to binary data.
 */
public class ChatMessage implements Serializable {

	/**
	 * Type 0 is unused. ChatActivity relies on this to treat 0 as "no pending message".
	 */
	public static final int TYPE_VOICE = 1, TYPE_TEXT = 2, TYPE_IMAGE = 3;
	public static final int MODEL_PRIVATE = 0, MODEL_GROUP = 1;

	/** audio file name suffix */
	public static String VOICE_FILE_NAME = "voice.vc";
	/** image file name suffix */
	public static String IMAGE_FILE_NAME = "image.jpg";
	/** message type */
	private int msgType;
	private long sendTime;

	/** voice length */
	private long voiceLength;

	/** text content for text type */
	private String text;

	/** file name of image or audio type */
	private String fileName;

	/**
	 * When send message, flag indicates the message is be sent successfully.
	 */
	private boolean bSent;

	/**
	 * When display message, flag indicates the message is already be seen by
	 * user.
	 */
	private boolean bReaded;

	/** user id that sent the message */
	private String senderID;

	/** user id receive the message, if empty, means group. */
	private String receiverID;

	/** If receiver id is empty, means message is sent to a group. */
	private String receiverGroupID;

	/** id of message */
	private String msgID;

	/** indicates the message is sent private or group. */
	private int sendModel;

	/** This used to create a self message */
	public ChatMessage(int msgType, int sendModel) {

		this.msgType = msgType;
		// The send time also names the media file, so two messages created in the same millisecond
		// get the same path.
		this.sendTime = System.currentTimeMillis();
		this.senderID = UserSession.getInstance().getUserIdString();
		this.sendModel = sendModel;
		// Messages you create yourself start as read.
		this.bReaded = true;

		String path = AppUtils.getExternalStoragePath();

		File extStorageDirectory = new File(path);
		if (!extStorageDirectory.exists()) {
			extStorageDirectory.mkdirs();
		}

		if (this.msgType == TYPE_TEXT) {
		} else if (this.msgType == ChatMessage.TYPE_IMAGE) {
			fileName = path + "/" + this.sendTime + ChatMessage.IMAGE_FILE_NAME;
			File file = new File(fileName);
		} else if (this.msgType == ChatMessage.TYPE_VOICE) {
			fileName = path + "/" + this.sendTime + ChatMessage.VOICE_FILE_NAME;
			File file = new File(fileName);
		}
	}

	/** This constructor used for convert json to chat message. */
	public ChatMessage(JSONObject json) {
		// optString returns "" for missing keys, so senderID and msgID are never null on messages
		// from JSON.
		this.senderID = json.optString("senderId");
		this.msgType = json.optInt("messageType");
		this.sendTime = json.optLong("sendTime");
		this.voiceLength = json.optInt("messageDuration");
		this.sendModel = json.optInt("sendModel");
		this.msgID = json.optString("id");

		this.bReaded = true;

		this.receiverGroupID = json.optString("chatGroupId");

		String path = AppUtils.getExternalStoragePath();

		File extStorageDirectory = new File(path);

		if (!extStorageDirectory.exists()) {
			try {
				extStorageDirectory.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (msgType == TYPE_TEXT) {
			text = json.optString("content");
		} else {

			File file = null;
			if (msgType == ChatMessage.TYPE_IMAGE) {
				// Incoming media files are named from the current time, not the send time, so each
				// arrival gets a new file.
				fileName = path + "/" + nextFileTime()
						+ ChatMessage.IMAGE_FILE_NAME;
				file = new File(fileName);
			} else if (msgType == ChatMessage.TYPE_VOICE) {
				// Only incoming voice messages start unread.
				this.bReaded = false;
				fileName = path + "/" + nextFileTime()
						+ ChatMessage.VOICE_FILE_NAME;
				file = new File(fileName);
			}

			try {
				// If content isn't base 64 encoded data, treat it as text.
				byte[] byteArray = Base64.decode(json.optString("content"),
						Base64.NO_WRAP);

				FileOutputStream output = null;

				try {
					output = new FileOutputStream(file);
					output.write(byteArray);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}


			} catch (Exception e) {
				// ignore wrong file
				msgType = TYPE_TEXT;
				text = json.optString("content");
			}

		}// end of else

	}

	private static long lastFileTime;

	private static synchronized long nextFileTime() {
		long now = System.currentTimeMillis();
		if (now <= lastFileTime) {
			now = lastFileTime + 1;
		}
		lastFileTime = now;
		return now;
	}

	public String getTypeName() {
		String type = null;
		switch (msgType) {
		case TYPE_VOICE:
			type = "VOICE";
			break;
		case TYPE_TEXT:
			type = "TEXT";
			break;
		// Any type other than voice or text, including unknown ones, is reported as "IMAGE".
		default:
			type = "IMAGE";
		}
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setVoiceLength(long voiceLength) {
		this.voiceLength = voiceLength;
	}

	public long getVoiceLength() {
		return this.voiceLength;
	}

	public void setReceiver(ContactMember contact) {
		if (contact != null)
			receiverID = contact.getUserID();
		else
			receiverID = null;
	}

	public String getReceiverID() {
		return receiverID;
	}

	public void setReceiverGroup(ChatGroup group) {
		if (group != null)
			receiverGroupID = group.getId();
		else
			receiverGroupID = null;
	}

	public String getReceiverGroupID() {
		return receiverGroupID;
	}

	public void setSent(boolean bSent) {
		this.bSent = bSent;
	}

	public boolean isSent() {
		return this.bSent;
	}

	public void setReaded(boolean bReaded) {
		this.bReaded = bReaded;
	}

	public boolean isReaded() {
		return bReaded;
	}


	public String getSenderID() {
		return senderID;
	}

	public String getMsgID() {
		return msgID;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setText(String msg) {
		text = msg;
	}

	public String getText() {
		return text;
	}

	public int getSendModel() {
		return sendModel;
	}

	/**
	 * check if current message was sent by the current user.
	 * 
	 * @return
	 */
	public boolean isSelf() {
		String userId = UserSession.getInstance().getUserIdString();
		// This throws if senderID is null. Both constructors set it from the session or from JSON.
		return senderID.contentEquals(userId);
	}

	public String encodeContent() {
		String textContent = null;

		int type = getMsgType();
		if (type == ChatMessage.TYPE_TEXT) {
			textContent = this.getText();
		} else if (type == ChatMessage.TYPE_VOICE
				|| type == ChatMessage.TYPE_IMAGE) {
			// Media is sent as unwrapped Base64 of the whole file, matching the decoding in the
			// JSON constructor.
			textContent = Base64.encodeToString(
					FileUtil.readBytes(fileName), Base64.NO_WRAP);
		}
		return textContent;
	}
	
	/**
	 * remove temp file. 
	 */
	public void deleteFile(){
		if(fileName != null){
			File file = new File(fileName);
			if(file != null && file.exists()){
				file.delete();
			}
		}
	}
	
	/** copy other prepared data to current message. */
	public static void copyFrom(ChatMessage oldMsg, ChatMessage msg)
	{
		// This copies only the payload fields. The type, receiver, send time and id stay those of
		// the target message.
		if(oldMsg != null && msg != null)
		{
			msg.voiceLength = oldMsg.voiceLength;
			msg.fileName = oldMsg.fileName;
			msg.text = oldMsg.text;
			
		}
	}
}// end of ChatMessage
