/*
 * Keeps the app-wide store of chat messages in two lists, both saved through AppStorage under
 * separate keys: member messages (send model 0) and group messages (send model 1). The single
 * instance loads both lists when the class initializes, and trims each list to 500 entries.
 * handleMessageList parses a server batch, sends each message through addMessage, saves the
 * batch's message IDs and tells observers through notifyChanged. The query methods then filter the
 * lists by contact, by self-chat or by group. When a message is removed by a trim or clear, its
 * file is also deleted unless the message type is 2.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroup;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroupManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.util.FileUtil;

import java.util.Observable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager extends Observable {

    /**
     * Runs once, from the static instance field. Stored lists are restored and trimmed, and
     * missing ones start empty. The stored objects are cast to Vector<ChatMessage>, which matches
     * what addMessage and the trim and clear methods save.
     */
    private MessageManager() {
        Object object = AppStorage.getInstance().get(memberMessageListKey);
        Object object1 = AppStorage.getInstance().get(groupMessageListKey);
        if (object != null) {
            memberMessages = (Vector<ChatMessage>)object;
            trimMemberMessages();
        } else {
            memberMessages = new Vector<ChatMessage>();
        }
        if (object1 != null) {
            groupMessages = (Vector<ChatMessage>)object1;
            trimGroupMessages();
        } else {
            groupMessages = new Vector<ChatMessage>();
        }
    }

    /**
     * Returns the one instance created when the class is loaded.
     */
    public static MessageManager getInstance() {
        return instance;
    }

    private void saveReceiveId(String s) {
        AppStorage.getInstance().putString(receiveIdKey, s);
    }

    /**
     * Returns the saved receive-ID string, or an empty string if nothing has been saved.
     */
    public String getReceiveId() {
        String s = AppStorage.getInstance().getString(receiveIdKey);
        if (s == null)
            return "";
        else
            return s;
    }

    /**
     * Does nothing if there is no messageList key. If a JSONException occurs, the batch stops at
     * that point and notifyChanged and the ID save are skipped, but messages already added stay
     * stored.
     */
    public synchronized void handleMessageList(JSONObject jsonobj) {
        if (jsonobj.has("messageList")) {
            try {
                JSONArray jsonarray = jsonobj.getJSONArray("messageList");
                StringBuffer stringbuffer = new StringBuffer();
                for(int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobj1 = jsonarray.getJSONObject(i);
                    ChatMessage chatmessage = new ChatMessage(jsonobj1);
                    receivedCount++;
                    // Send model 0 clears the sender's contact entry, and model 1 clears the
                    // group's new count. Any other model is still counted and passed to
                    // addMessage, which stores nothing for it.
                    if(chatmessage.getSendModel() == 0)
                        ContactManager.getInstance().clearContact(chatmessage.getSenderID());
                    else
                    if(chatmessage.getSendModel() == 1)
                        ChatGroupManager.getInstance().clearNewCount(chatmessage.getReceiverGroupID());
                    addMessage(chatmessage);
                    // Builds a comma-separated list of quoted IDs; for example, IDs a1 and b2 give
                    // "a1","b2".
                    stringbuffer.append("\"" + chatmessage.getMsgID() + "\"");
                    if(i < jsonarray.length() - 1)
                        stringbuffer.append(",");
                }

                notifyChanged();
                // Replaces the previously saved value, so only the latest batch's IDs are kept.
                saveReceiveId(stringbuffer.toString());
            } catch(JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }

    /**
     * Null is ignored. Each add saves the whole list before trimming, and the trim saves again
     * only if the list has grown past 500.
     */
    public void addMessage(ChatMessage chatmessage) {
        if(chatmessage != null)
            if(chatmessage.getSendModel() == 0) {
                memberMessages.add(chatmessage);
                AppStorage.getInstance().putObject(memberMessageListKey, memberMessages);
                trimMemberMessages();
            } else
            if(chatmessage.getSendModel() == 1) {
                groupMessages.add(chatmessage);
                AppStorage.getInstance().putObject(groupMessageListKey, groupMessages);
                trimGroupMessages();
            }
    }

    /**
     * Needs a selected contact. If the contact's ID equals the user's own ID, the self messages
     * are returned instead.
     */
    public Vector<ChatMessage> getCurrentChatMessages() {
        ContactMember contactmember = ContactManager.getInstance().getSelectedContact();
        Vector<ChatMessage> vector = new Vector<ChatMessage>();
        String s = UserSession.getInstance().getUserIdString();
        String s1 = contactmember.getUserID();
        if(s1.contentEquals(s))
            vector = getSelfMessages();
        else
        for(int i = 0; i < memberMessages.size(); i++) {
            ChatMessage chatmessage = memberMessages.get(i);
            // Keeps non-group messages from contact C to anyone, plus messages from user U to C.
            // For example, C→U and U→C match, but U→D does not.
            if(chatmessage.getSendModel() != 1 && (chatmessage.getSenderID().contentEquals(s1) || chatmessage.getSenderID().contentEquals(s) && chatmessage.getReceiverID() != null && chatmessage.getReceiverID().contentEquals(s1)))
                vector.add(chatmessage);
        }

        return vector;
    }

    /**
     * Self messages are non-group entries whose sender and receiver IDs are non-null and equal.
     */
    private Vector<ChatMessage> getSelfMessages() {
        Vector<ChatMessage> vector = new Vector<ChatMessage>();
        int i = 0;
        do {
            if(i >= memberMessages.size())
                break;
            ChatMessage chatmessage = memberMessages.get(i);
            if(chatmessage.getSendModel() != 1) {
                String s = chatmessage.getSenderID();
                String s1 = chatmessage.getReceiverID();
                if(s != null && s1 != null && s.contentEquals(s1))
                    vector.add(chatmessage);
            }
            i++;
        } while(true);
        return vector;
    }

    /**
     * Returns the group messages addressed to group s, in stored order.
     */
    public Vector<ChatMessage> getGroupMessages(String s) {
        Vector<ChatMessage> vector = new Vector<ChatMessage>();
        for(int i = 0; i < groupMessages.size(); i++) {
            ChatMessage chatmessage = groupMessages.get(i);
            if(chatmessage.getSendModel() == 1 && chatmessage.getReceiverGroupID().equals(s))
                vector.add(chatmessage);
        }

        return vector;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public void resetReceivedCount() {
        receivedCount = 0;
    }

    /**
     * Scans from the newest end and returns the latest message the user sent to themselves, or
     * null if there is none.
     */
    public ChatMessage getLastSelfMessage() {
        String s = UserSession.getInstance().getUserIdString();
        for(int i = memberMessages.size() - 1; i >= 0; i--) {
            ChatMessage chatmessage = memberMessages.get(i);
            if((chatmessage.getSendModel() != 1 && chatmessage.getSenderID().contentEquals(s) && chatmessage.getReceiverID() != null && chatmessage.getReceiverID().contentEquals(s)))
                return chatmessage;
        }

        return null;
    }

    /**
     * Returns null for a null contact. For the user's own ID it uses getLastSelfMessage; otherwise
     * it applies the same match as getCurrentChatMessages, starting from the newest end.
     */
    public ChatMessage getLastMessageWith(ContactMember contactmember) {
        if(contactmember != null) {
            String s = UserSession.getInstance().getUserIdString();
            String s1 = contactmember.getUserID();
            if(s.contentEquals(s1))
                return getLastSelfMessage();
            for(int i = memberMessages.size() - 1; i >= 0; i--) {
                ChatMessage chatmessage = memberMessages.get(i);
                if((chatmessage.getSendModel() != 1) && (chatmessage.getSenderID().contentEquals(s1) || chatmessage.getSenderID().contentEquals(s) && chatmessage.getReceiverID() != null && chatmessage.getReceiverID().contentEquals(s1)))
                    return chatmessage;
            }

        }
        return null;
    }

    /**
     * Returns the newest group message whose group ID matches chatgroup's ID, or null.
     */
    public ChatMessage getLastGroupMessageFor(ChatGroup chatgroup) {
        for(int i = groupMessages.size() - 1; i >= 0; i--) {
            ChatMessage chatmessage = groupMessages.get(i);
            if(chatmessage.getSendModel() == 1 && chatmessage.getReceiverGroupID().contentEquals(chatgroup.getId()))
                return chatmessage;
        }

        return null;
    }

    /**
     * Scans groupMessages, which addMessage fills only with send model 1.
     */
    public ChatMessage getLatestGroupMessage() {
        for(int i = groupMessages.size() - 1; i >= 0; i--) {
            ChatMessage chatmessage = groupMessages.get(i);
            if(chatmessage.getSendModel() == 1)
                return chatmessage;
        }

        return null;
    }

    /**
     * Deletes the file of each message whose type is not 2, then empties the list and saves it. An
     * empty list is left as it is and not saved again.
     */
    public synchronized void clearMemberMessages() {
        if(memberMessages != null && memberMessages.size() != 0) {
            for(int i = 0; i < memberMessages.size(); i++) {
                ChatMessage chatmessage = memberMessages.get(i);
                if(chatmessage.getMsgType() != 2)
                    FileUtil.deletePath(chatmessage.getFileName());
            }
            memberMessages.clear();
            AppStorage.getInstance().putObject(memberMessageListKey, memberMessages);
        }
    }

    /**
     * Follows the same steps as clearMemberMessages, for the group list and its key.
     */
    public void clearGroupMessages() {
        if(groupMessages != null && groupMessages.size() != 0) {
            for(int i = 0; i < groupMessages.size(); i++) {
                ChatMessage chatmessage = groupMessages.get(i);
                if(chatmessage.getMsgType() != 2)
                    FileUtil.deletePath(chatmessage.getFileName());
            }
            groupMessages.clear();
            AppStorage.getInstance().putObject(groupMessageListKey, groupMessages);
        }
    }

    public void clearAllMessages() {
        clearMemberMessages();
        clearGroupMessages();
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set.
     */
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * Marks every member message whose send time equals l as sent. Group messages are not
     * searched, and nothing is written to storage here.
     */
    public void markMessageRead(long l) {
        for(int i = 0; i < memberMessages.size(); i++)
            if(((ChatMessage)memberMessages.get(i)).getSendTime() == l)
                ((ChatMessage)memberMessages.get(i)).setSent(true);

    }

    /**
     * Removes entries from index 0 until 500 remain, deleting their files unless the type is 2,
     * then saves the list. For example, 503 entries lose the first three.
     */
    public synchronized void trimMemberMessages() {
        if(memberMessages != null && memberMessages.size() > 500) {
            for(; memberMessages.size() > 500; memberMessages.remove(0)) {
                ChatMessage chatmessage = memberMessages.get(0);
                if(chatmessage.getMsgType() != 2)
                    FileUtil.deletePath(chatmessage.getFileName());
            }

            AppStorage.getInstance().putObject(memberMessageListKey, memberMessages);
        }
    }

    /**
     * Applies the same trimming as trimMemberMessages to the group list and its key.
     */
    public synchronized void trimGroupMessages() {
        if(groupMessages != null && groupMessages.size() > 500) {
            for(; groupMessages.size() > 500; groupMessages.remove(0)) {
                ChatMessage chatmessage = groupMessages.get(0);
                if(chatmessage.getMsgType() != 2)
                    FileUtil.deletePath(chatmessage.getFileName());
            }

            AppStorage.getInstance().putObject(groupMessageListKey, groupMessages);
        }
    }

    public void setCurrentMessage(ChatMessage chatmessage) {
        currentMessage = chatmessage;
    }

    public ChatMessage getCurrentMessage() {
        return currentMessage;
    }

    public static String receiveIdKey = "RECEIVE_ID_KEY";
    public static String latestTimeKey = "LATEST_TIME_KEY";
    public static String memberMessageListKey = "MEMBER_MESSAGE_LIST_KEY";
    public static String groupMessageListKey = "GROUP_MESSAGE_LIST_KEY";
    /**
     * Declared after the key fields so that those fields are already set when the constructor
     * reads them during class initialization.
     */
    private static MessageManager instance = new MessageManager();
    public final String logTag = "com.solbemex.fleetpro.common.login.teamchat.p2talk.MsgManager";
    public final int messageLimit = 500;
    public final int historyLimit = 500;
    /**
     * Counts the messages parsed by handleMessageList since the last resetReceivedCount. It is not
     * saved to storage.
     */
    int receivedCount;
    Vector<ChatMessage> memberMessages;
    Vector<ChatMessage> groupMessages;
    ChatMessage currentMessage;

}
