// Stand-in for the company's JSON-RPC backend (see BackendServer): the team-chat entries of the
// message service (messages, contacts and their requests, chat groups) and the refresh entries
// every batch reply of a logged-in caller carries.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Batch entries: sendMessage, markMessageReceived, createChatGroup, addUserToChatGroup,
 * leaveChatGroup, searchAndAddContact, approveContactRequest, rejectContactRequest and
 * updateContactPtnForUser. Refresh entries, in this order: getChatGroup (chatGroupList, every
 * group the caller belongs to), getContactList (contactList, the caller's contacts and contact
 * requests with their status; only those changed since a positive lastUpdateTime) and getMessage
 * (messageList of the caller's messages not yet marked received).
 */
final class ChatService {
    /** A message as stored: who gets it and who has marked it received. */
    static final class Message {
        final long id;
        final JsonObject json = new JsonObject();
        final Set<Long> receivers = new LinkedHashSet<Long>();
        final Set<Long> received = new LinkedHashSet<Long>();

        Message(long id) {
            this.id = id;
        }
    }

    /** A contact request from requester to target: pending, then approved or rejected. */
    static final class Contact {
        static final int PENDING = 0, APPROVED = 1, REJECTED = 2;
        final long requester;
        final long target;
        int state = PENDING;
        long updateTime;

        Contact(long requester, long target) {
            this.requester = requester;
            this.target = target;
        }

        boolean joins(long a, long b) {
            return (requester == a && target == b) || (requester == b && target == a);
        }
    }

    static final class Group {
        final long id;
        final String name;
        final long creator;
        final Set<Long> members = new LinkedHashSet<Long>();

        Group(long id, String name, long creator) {
            this.id = id;
            this.name = name;
            this.creator = creator;
        }
    }

    private final List<Message> messages = new ArrayList<Message>();
    private final List<Contact> contacts = new ArrayList<Contact>();
    private final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();

    private ChatService() {
    }

    static void register(BackendServer server) {
        ChatService chat = new ChatService();
        MessageService service = server.getMessageService();
        service.registerEntry("messageservice.sendMessage", chat::sendMessage);
        service.registerEntry("messageservice.markMessageReceived", chat::markMessageReceived);
        service.registerEntry("messageservice.createChatGroup", chat::createChatGroup);
        service.registerEntry("messageservice.addUserToChatGroup", chat::addUserToChatGroup);
        service.registerEntry("messageservice.leaveChatGroup", chat::leaveChatGroup);
        service.registerEntry("messageservice.searchAndAddContact", chat::searchAndAddContact);
        service.registerEntry("messageservice.approveContactRequest", call -> chat.answerRequests(call, Contact.APPROVED));
        service.registerEntry("messageservice.rejectContactRequest", call -> chat.answerRequests(call, Contact.REJECTED));
        service.registerEntry("messageservice.updateContactPtnForUser", ChatService::updateContactPtnForUser);
        // groups and contacts first, so a message's group or sender is known when it arrives
        service.registerRefresh("messageservice.getChatGroup", chat::getChatGroup);
        service.registerRefresh("messageservice.getContactList", chat::getContactList);
        service.registerRefresh("messageservice.getMessage", chat::getMessage);
    }

    /**
     * entry: message{senderId, sendModel (0 private, 1 group), receiverIdList or chatGroupId,
     * messageType, content, messageDuration, clientSendTime}. Stores the message for its receivers
     * (a group's other members); reply: messageId, sendTime.
     */
    JsonObject sendMessage(RpcCall call) throws RpcException {
        UserRecord sender = call.requireUser();
        JsonObject sent = Json.obj(call.params, "message");
        if (sent == null) {
            throw RpcException.invalidParameter("No message to send.");
        }
        int sendModel = (int) Json.lng(sent, "sendModel", 0);
        Set<Long> receivers = new LinkedHashSet<Long>();
        Group group = null;
        if (sendModel == 1) {
            group = memberGroup(sent, sender);
            receivers.addAll(group.members);
            receivers.remove(sender.id);
        } else {
            receivers.addAll(knownUsers(call, Json.longs(sent, "receiverIdList")));
            if (receivers.isEmpty()) {
                throw RpcException.invalidParameter("The message has no receiver.");
            }
        }
        Message message = new Message(call.store.newId());
        message.receivers.addAll(receivers);
        JsonObject json = message.json;
        json.addProperty("id", message.id);
        json.addProperty("senderId", sender.id);
        json.addProperty("sendModel", sendModel);
        json.addProperty("messageType", Json.lng(sent, "messageType", 2));
        json.addProperty("messageDuration", Json.lng(sent, "messageDuration", 0));
        json.addProperty("sendTime", call.store.tick());
        json.addProperty("content", Json.str(sent, "content") == null ? "" : Json.str(sent, "content"));
        if (group != null) {
            json.addProperty("chatGroupId", group.id);
        } else {
            json.add("receiverIdList", Json.longArray(receivers));
        }
        messages.add(message);

        JsonObject reply = new JsonObject();
        reply.addProperty("messageId", message.id);
        reply.addProperty("sendTime", json.get("sendTime").getAsLong());
        return reply;
    }

    /** entry: userId, messageIdList; marks those of the caller's messages as received. */
    JsonObject markMessageReceived(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        List<Long> ids = Json.longs(call.params, "messageIdList");
        for (Message message : messages) {
            if (ids.contains(message.id) && message.receivers.contains(caller.id)) {
                message.received.add(caller.id);
            }
        }
        return new JsonObject();
    }

    /**
     * entry: chatGroup{name, creatorUserId, memberList[ids]}; the caller creates it and is always
     * a member. Reply: chatGroupId.
     */
    JsonObject createChatGroup(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject sent = Json.obj(call.params, "chatGroup");
        String name = Json.str(sent, "name");
        if (name == null || name.trim().isEmpty()) {
            throw RpcException.invalidParameter("A group name is required.");
        }
        List<Long> members = knownUsers(call, Json.longs(sent, "memberList"));
        Group group = new Group(call.store.newId(), name.trim(), caller.id);
        group.members.add(caller.id);
        group.members.addAll(members);
        groups.put(group.id, group);

        JsonObject reply = new JsonObject();
        reply.addProperty("chatGroupId", group.id);
        return reply;
    }

    /** entry: chatGroupId, userIdList; a member adds users to the group. */
    JsonObject addUserToChatGroup(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        Group group = memberGroup(call.params, caller);
        group.members.addAll(knownUsers(call, Json.longs(call.params, "userIdList")));
        return new JsonObject();
    }

    /** entry: userId, chatGroupId; the caller leaves, and a group left empty is gone. */
    JsonObject leaveChatGroup(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        Group group = memberGroup(call.params, caller);
        group.members.remove(caller.id);
        if (group.members.isEmpty()) {
            groups.remove(group.id);
        }
        return new JsonObject();
    }

    /**
     * entry: userId, contactName (a login name, email or user name). Sends that user a contact
     * request, or approves the request that user already sent; ERROR_NO_RECORD_USER when no user
     * has that name. Reply: user (the one found).
     */
    JsonObject searchAndAddContact(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        UserRecord found = findUser(call.store, Json.str(call.params, "contactName"));
        if (found == null) {
            throw new RpcException(RpcException.NO_RECORD_USER, "No user has this name or email.");
        }
        if (found.id == caller.id) {
            throw RpcException.invalidParameter("You cannot add yourself.");
        }
        Contact contact = contactBetween(caller.id, found.id);
        if (contact != null && contact.state == Contact.PENDING && contact.target == caller.id) {
            contact.state = Contact.APPROVED;
            contact.updateTime = call.store.tick();
        } else if (contact == null || contact.state != Contact.APPROVED) {
            // a new request, which replaces a rejected or repeated one
            if (contact != null) {
                contacts.remove(contact);
            }
            contact = new Contact(caller.id, found.id);
            contacts.add(contact);
            contact.updateTime = call.store.tick();
        }
        JsonObject reply = new JsonObject();
        reply.add("user", found.toJson());
        return reply;
    }

    /** entry: userId, requestorIdList; answers the pending requests those users sent the caller. */
    JsonObject answerRequests(RpcCall call, int answer) throws RpcException {
        UserRecord caller = call.requireUser();
        List<Contact> answered = new ArrayList<Contact>();
        for (Long id : Json.longs(call.params, "requestorIdList")) {
            Contact contact = contactBetween(caller.id, id);
            if (contact == null || contact.state != Contact.PENDING || contact.target != caller.id) {
                throw new RpcException(RpcException.NO_RECORD_USER, "There is no request from user " + id + ".");
            }
            answered.add(contact);
        }
        for (Contact contact : answered) {
            contact.state = answer;
            contact.updateTime = call.store.tick();
        }
        return new JsonObject();
    }

    /** entry: userId, contactPtnList; the address-book phone numbers are accepted and not kept. */
    static JsonObject updateContactPtnForUser(RpcCall call) throws RpcException {
        call.requireUser();
        return new JsonObject();
    }

    /** messageList: {id, senderId, sendModel, messageType, messageDuration, sendTime, content, ..}. */
    JsonObject getMessage(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonArray list = new JsonArray();
        for (Message message : messages) {
            if (message.receivers.contains(caller.id) && !message.received.contains(caller.id)) {
                list.add(message.json.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("messageList", list);
        return reply;
    }

    /**
     * contactList: the other user of each of the caller's contacts, with status NORMAL,
     * PENDING_OTHER_APPROVE, PENDING_SELF_APPROVE, REJECTED_BY_OTHER or REJECTED_BY_SELF.
     */
    JsonObject getContactList(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        long since = call.lastUpdateTime();
        JsonArray list = new JsonArray();
        for (Contact contact : contacts) {
            if (contact.requester != caller.id && contact.target != caller.id) {
                continue;
            }
            boolean asked = contact.requester == caller.id;
            UserRecord other = call.store.user(asked ? contact.target : contact.requester);
            if (other == null || (since > 0 && contact.updateTime <= since && other.updateTime <= since)) {
                continue;
            }
            String status;
            if (contact.state == Contact.APPROVED) {
                status = "NORMAL";
            } else if (contact.state == Contact.PENDING) {
                status = asked ? "PENDING_OTHER_APPROVE" : "PENDING_SELF_APPROVE";
            } else {
                status = asked ? "REJECTED_BY_OTHER" : "REJECTED_BY_SELF";
            }
            JsonObject entry = other.toJson();
            entry.addProperty("status", status);
            list.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("contactList", list);
        return reply;
    }

    /** chatGroupList: {id, name, creatorUserId, memberList[ids]} of every group the caller is in. */
    JsonObject getChatGroup(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonArray list = new JsonArray();
        for (Group group : groups.values()) {
            if (group.members.contains(caller.id)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", group.id);
                entry.addProperty("name", group.name);
                entry.addProperty("creatorUserId", group.creator);
                entry.add("memberList", Json.longArray(group.members));
                list.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("chatGroupList", list);
        return reply;
    }

    /** The group the object's chatGroupId names, refusing one the caller is not a member of. */
    private Group memberGroup(JsonObject holder, UserRecord caller) throws RpcException {
        Group group = groups.get(Json.lng(holder, "chatGroupId", -1));
        if (group == null || !group.members.contains(caller.id)) {
            throw new RpcException(RpcException.PERMISSION_DENIED, "You are not a member of this group.");
        }
        return group;
    }

    /** The ids, refusing any that is not a user. */
    private static List<Long> knownUsers(RpcCall call, List<Long> ids) throws RpcException {
        for (Long id : ids) {
            if (call.store.user(id) == null) {
                throw new RpcException(RpcException.NO_RECORD_USER, "There is no user " + id + ".");
            }
        }
        return ids;
    }

    private Contact contactBetween(long a, long b) {
        for (Contact contact : contacts) {
            if (contact.joins(a, b)) {
                return contact;
            }
        }
        return null;
    }

    /** The user with this login name, email or user name (ignoring case), not deleted. */
    private static UserRecord findUser(Store store, String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        UserRecord user = store.findByLoginName(name);
        if (user != null && !user.isDeleted()) {
            return user;
        }
        String wanted = name.trim().toLowerCase(Locale.US);
        for (UserRecord candidate : store.users.values()) {
            String email = Json.str(candidate.json, "email");
            String userName = Json.str(candidate.json, "userName");
            if (!candidate.isDeleted() && ((email != null && email.trim().toLowerCase(Locale.US).equals(wanted))
                    || (userName != null && userName.trim().toLowerCase(Locale.US).equals(wanted)))) {
                return candidate;
            }
        }
        return null;
    }
}
