/*
 * Builds the JSON request strings for the server's RPC methods. Two styles coexist. The messaging
 * builders concatenate JsonBuilder fragments and read the current user from UserSession. The
 * location, account and device-login builders assemble org.json objects shaped {"method": name,
 * "params": [ { arguments } ]}. Every builder is static, keeps no state and returns a String. The
 * org.json builders swallow every exception, so a failure shows only as missing members in the
 * returned text.
 */
package com.solbemex.fleetpro.common.dispatch;

import android.location.Location;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.account.model.LockCardRequestNode;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroup;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.ChatMessage;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.JsonBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RpcRequestBuilder {
    /**
     * These strings are written verbatim as the "method" value and must match the server's method
     * names exactly, including case and the prefix before the dot.
     */
    public final static String METHOD_GET_CONTACT_LIST = "messageservice.getContactList";
    public final static String METHOD_GET_CHAT_GROUP = "messageservice.getChatGroup";

    public final static String METHOD_CANCEL_TASK = "task.cancelTask";
    public final static String METHOD_START_TASK = "task.startTask";
    public final static String METHOD_COMPLETE_TASK = "task.completeTask";
    public final static String METHOD_ACCEPT_TASK = "task.acceptTask";
    public final static String METHOD_REJECT_TASK = "task.rejectTask";
    public final static String METHOD_READ_TASK = "task.readTask";
    public final static String METHOD_LIST_TASK = "task.listTask";
    public final static String METHOD_ASSIGN_TASK = "task.assignTask";
    public final static String METHOD_CREATE_TASK = "task.createTask";
    public final static String METHOD_SUMMARIZE_TASK_STATUS = "task.summarizeTaskStatus";
    
    public final static String METHOD_DEVICE_LOGIN = "auth.deviceLogin";
    public final static String METHOD_REGISTER_USER = "messageservice.registerUser";
    public final static String METHOD_UPDATE_USER = "messageservice.updateUser";
    public final static String METHOD_LOGOUT = "messageservice.logout";
    public final static String METHOD_SEND_MESSAGE = "messageservice.sendMessage";
    public final static String METHOD_MARK_MESSAGE_RECEIVED = "messageservice.markMessageReceived";
    public final static String METHOD_UPDATE_LOCATION = "messageservice.updateLocation";
    public final static String METHOD_CREATE_CHAT_GROUP = "messageservice.createChatGroup";
    public final static String METHOD_LEAVE_CHAT_GROUP = "messageservice.leaveChatGroup";
    public final static String METHOD_ADD_USER_TO_CHAT_GROUP = "messageservice.addUserToChatGroup";
    public final static String METHOD_UPDATE_CONTACT_PTN_FOR_USER = "messageservice.updateContactPtnForUser";
    public final static String METHOD_SEARCH_AND_ADD_CONTACT = "messageservice.searchAndAddContact";
    public final static String METHOD_REJECT_CONTACT_REQUEST = "messageservice.rejectContactRequest";
    public final static String METHOD_APPROVE_CONTACT_REQUEST = "messageservice.approveContactRequest";

    public final static String METHOD_FIND_NEARBY_SITE = "poi.findNearbySite";
    public final static String METHOD_FIND_ACTIVE_DEAL = "poi.findActiveDeal";

    public final static String METHOD_GET_ACCESS_TOKEN = "account.getAccessToken";
    public final static String METHOD_ACCOUNT_LOGIN = "account.accountLogin";
    public final static String METHOD_GET_ACCOUNT = "account.getAccount";
    public final static String METHOD_GET_CARDS = "account.getCards";
    public final static String METHOD_GET_DRIVERS = "account.getDrivers";
    public final static String METHOD_GET_INVOICES = "account.getInvoices";
    public final static String METHOD_GET_CARD_LOCK_REASONS = "account.getCardLockReasons";
    public final static String METHOD_LOCK_CARDS = "account.lockCards";
    public final static String METHOD_UNLOCK_CARDS = "account.unlockCards";
    public final static String METHOD_RESET_DRIVER_IDS = "account.resetDriverIds";

    public final static String METHOD_GET_MESSAGE   = "messageservice.getMessage";

    /**
     * Registration request with three members: "method", the joined contact phone numbers as
     * "contactPtnList", and a "user" object. The user object holds device info, ptn, userName, the
     * given email, the avatar image and the password, all read from UserSession except the email.
     */
    public static String buildRegisterUserRequest(String email) {
        String method = JsonBuilder.stringEntry("method", METHOD_REGISTER_USER);

        String contactPtnArray = AppUtils.joinPhoneNumbers();
        String contacts = JsonBuilder.arrayEntry("contactPtnList", contactPtnArray);

        StringBuffer userStr = new StringBuffer(buildDeviceInfo());
        // Elsewhere in this class the ...Field helpers are used only for the last member of a
        // list; buildDeviceInfo returns an objectField yet comes first here, so the separating
        // comma is appended by hand.
        userStr.append(",");
        userStr.append(JsonBuilder.stringEntry("ptn", UserSession.getInstance().getPtn())).
                append(JsonBuilder.stringEntry("userName", UserSession.getInstance().getNickname())).
                append(JsonBuilder.stringEntry("email", email)).
                append(JsonBuilder.stringEntry("image", UserSession.getInstance().getAvatarBase64(true))).
                append(JsonBuilder.stringField("password", UserSession.getInstance().getPassword()));
        String user = JsonBuilder.objectField("user", userStr.toString());

        // The members go in the order method, contactPtnList, then user, which as an objectField
        // closes the list.
        StringBuffer params = new StringBuffer(method).append(contacts).append(user);

        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * Update request with the same user fields as registration, minus email and password. It adds
     * the user's id and an "emailVerified" member that always carries "false", and the caller
     * supplies the contact numbers already joined.
     */
    public static String buildUpdateUserRequest(String contactPtnList) {
        StringBuffer params = new StringBuffer();
        // buildDeviceInfo is appended last inside user, so no comma follows its closing
        // objectField, unlike in buildRegisterUserRequest.
        params.append(JsonBuilder.stringEntry("method", METHOD_UPDATE_USER)).
        append(JsonBuilder.arrayEntry("contactPtnList", contactPtnList)).
                append(JsonBuilder.objectField("user",
                        new StringBuffer().
                                append(JsonBuilder.stringEntry("id", UserSession.getInstance().getUserIdString())).
                                append(JsonBuilder.stringEntry("emailVerified", "false")).
                                append(JsonBuilder.stringEntry("ptn", UserSession.getInstance().getPtn())).
                                append(JsonBuilder.stringEntry("userName", UserSession.getInstance().getNickname())).
                                append(JsonBuilder.stringEntry("image", UserSession.getInstance().getAvatarBase64(true))).
                                append(buildDeviceInfo()).toString()));


        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * Device login through org.json: params[0] holds loginName, the session password,
     * applicationVersion and a nested device object with the same three members that
     * buildDeviceInfo writes.
     */
    public static String buildDeviceLoginRequest(String loginName) {

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_DEVICE_LOGIN);

            JSONArray params = new JSONArray();
            // params is attached before it is filled; the later puts still appear because the
            // JSONObject holds the array itself, and paramObj inside params works the same way.
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);


            paramObj.put("loginName", loginName);
            paramObj.put("password", UserSession.getInstance().getPassword());
            paramObj.put("applicationVersion", AppProfile.getInstance().getDeviceId());

            JSONObject deviceObj =  new JSONObject();
            deviceObj.put("deviceRegistryToken", MobileNowApp.getInstance().getRegistrationId());
            // platformId is the same constant 0 that buildDeviceInfo sends; keep the two device
            // blocks in step.
            deviceObj.put("platformId", 0);
            deviceObj.put("deviceHardwareCode", AppUtils.getAndroidId());

            paramObj.put("device", deviceObj);
        } catch (Exception e) {

        }


        // If any put throws, the catch discards the error and the members added before the failure
        // are still returned, so the caller cannot tell a partial request from a complete one.
        return jsonRequest.toString();
    }

    /**
     * The user id is read from UserSession when the string is built, so a request built after the
     * session changes carries whatever id the session then returns.
     */
    public static String buildLogoutRequest() {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_LOGOUT)).
                append(JsonBuilder.stringField("userId", UserSession.getInstance().getUserIdString()));

        return JsonBuilder.objectOf(params.toString());
    }


    /**
     * Chat message request: a "message" object followed by an "ignoreError" flag. The message
     * holds the duration, either a group id or a receiver list, the encoded content, sender, type,
     * send model and client send time.
     */
    public static String buildSendMessageRequest(ChatMessage message) {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_SEND_MESSAGE));


        // messageDuration is written for every message type and is taken from getVoiceLength.
        StringBuffer messageStr = new StringBuffer(JsonBuilder.longEntry("messageDuration", message.getVoiceLength()));

        // send model 1 addresses a chat group, otherwise a list of receivers
        if (message.getSendModel() == 1) {
            messageStr.append(JsonBuilder.stringEntry("chatGroupId", message.getReceiverGroupID()));
        } else {
            String receivers = JsonBuilder.arrayEntry("receiverIdList", message.getReceiverID());
            messageStr.append(receivers);
        }


        // Content goes out in the form produced by encodeContent, not as raw text, and
        // clientSendTime is the build time in epoch milliseconds.
        messageStr.append(JsonBuilder.stringEntry("content", message.encodeContent())).
                append(JsonBuilder.stringEntry("senderId", message.getSenderID())).
                append(JsonBuilder.longEntry("messageType", message.getMsgType())).
                append(JsonBuilder.longEntry("sendModel", message.getSendModel())).
                append(JsonBuilder.longField("clientSendTime", System.currentTimeMillis()));

        // ignoreError is passed to the string helper with the text "true", as in
        // buildUpdateLocationRequest.
        params.append(JsonBuilder.objectEntry("message", messageStr.toString())).
                append(JsonBuilder.stringField("ignoreError", "true"));

        return JsonBuilder.objectOf(params.toString());
    }


    /**
     * messageIds is one String handed to arrayField, so the caller must pass the ids already in
     * the form arrayField expects; the user id comes from UserSession.
     */
    public static String buildMarkMessageReceivedRequest(String messageIds) {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_MARK_MESSAGE_RECEIVED)).
            append(JsonBuilder.stringEntry("userId", UserSession.getInstance().getUserIdString())).
            append(JsonBuilder.arrayField("messageIdList", messageIds));


        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * Location update: the sender id, the build time as sendTime, the contact ids whose latest GPS
     * is wanted, and a gps object of speed, fix time, longitude and latitude.
     */
    public static String buildUpdateLocationRequest(Location location) {
        StringBuffer params = new StringBuffer();
        // gpsTime is the fix time from Location.getTime and can be older than sendTime; velocity
        // is Location.getSpeed in metres per second.
        params.append(JsonBuilder.stringEntry("method", METHOD_UPDATE_LOCATION)).
                append(JsonBuilder.stringEntry("ignoreError", "true")).
                append(JsonBuilder.stringEntry("senderId", UserSession.getInstance().getUserIdString())).
                append(JsonBuilder.longEntry("sendTime", System.currentTimeMillis())).
                append(JsonBuilder.arrayEntry("userIdsNeedGetLatestGps", ContactManager.getInstance().buildContactIdList())).
                append(JsonBuilder.objectField("gps", new StringBuffer().
                        append(JsonBuilder.numberEntry("velocity", location.getSpeed())).
                        append(JsonBuilder.longEntry("gpsTime", location.getTime())).
                        append(JsonBuilder.numberEntry("longitude", location.getLongitude())).
                        append(JsonBuilder.numberField("latitude", location.getLatitude())).toString()));


        return JsonBuilder.objectOf(params.toString());
    }


    /**
     * Group creation: the group's name, the session user as creator, and the members as produced
     * by ChatGroup.toJsonList, which closes the chatGroup object.
     */
    public static String buildCreateChatGroupRequest(ChatGroup chatGroup) {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_CREATE_CHAT_GROUP)).
                append(JsonBuilder.objectField("chatGroup", new StringBuffer().
                        append(JsonBuilder.stringEntry("name", chatGroup.getName())).
                        append(JsonBuilder.stringEntry("creatorUserId", UserSession.getInstance().getUserIdString())).
                        append(JsonBuilder.arrayField("memberList", chatGroup.toJsonList())).toString()));

        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * The leaving user is always the session user; no parameter can name anyone else.
     */
    public static String buildLeaveChatGroupRequest(String chatGroupId) {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_LEAVE_CHAT_GROUP)).
                append(JsonBuilder.stringEntry("userId", UserSession.getInstance().getUserIdString())).
                append(JsonBuilder.stringField("chatGroupId", chatGroupId));

        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * memberList is a pre-joined String of user ids sent as userIdList; unlike the leave request,
     * no session user id is included.
     */
    public static String buildAddUserToChatGroupRequest(String groupId, String memberList) {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_ADD_USER_TO_CHAT_GROUP)).
                append(JsonBuilder.stringEntry("chatGroupId", groupId)).
                append(JsonBuilder.arrayField("userIdList", memberList));

        return JsonBuilder.objectOf(params.toString());

    }

    /**
     * Sends the same joined phone number list that registration sends, here tied to the session
     * user's id.
     */
    public static String buildUpdateContactPtnRequest() {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_UPDATE_CONTACT_PTN_FOR_USER)).
                append(JsonBuilder.arrayEntry("contactPtnList", AppUtils.joinPhoneNumbers())).
                append(JsonBuilder.stringField("userId", UserSession.getInstance().getUserIdString()));

        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * searchName is sent unchanged as contactName, together with the session user's id.
     */
    public static String buildSearchAndAddContactRequest(String searchName) {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_SEARCH_AND_ADD_CONTACT)).
                append(JsonBuilder.stringEntry("userId", UserSession.getInstance().getUserIdString())).
                append(JsonBuilder.stringField("contactName", searchName));

        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * Approve and reject share one shape and differ only in the method name; contactIdList is a
     * pre-joined String sent as requestorIdList.
     */
    public static String buildApproveContactRequest(String contactIdList) {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_APPROVE_CONTACT_REQUEST)).
                append(JsonBuilder.stringEntry("userId", UserSession.getInstance().getUserIdString())).
                append(JsonBuilder.arrayField("requestorIdList", contactIdList));

        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * Same members as buildApproveContactRequest; only the method value differs.
     */
    public static String buildRejectContactRequest(String contactIdList) {
        StringBuffer params = new StringBuffer();
        params.append(JsonBuilder.stringEntry("method", METHOD_REJECT_CONTACT_REQUEST)).
                append(JsonBuilder.stringEntry("userId", UserSession.getInstance().getUserIdString())).
                append(JsonBuilder.arrayField("requestorIdList", contactIdList));

        return JsonBuilder.objectOf(params.toString());
    }

    /**
     * Returns the "device" member used inside user objects: the registration id from MobileNowApp,
     * platformId 0 and the Android id. Because it ends in an objectField, callers that place it
     * before other members must append their own comma.
     */
    public static String buildDeviceInfo() {
        StringBuffer deviceInfo = new StringBuffer().
                append(JsonBuilder.stringEntry("deviceRegistryToken", MobileNowApp.getInstance().getRegistrationId())).
                append(JsonBuilder.longEntry("platformId", 0)).
                append(JsonBuilder.stringField("deviceHardwareCode", AppUtils.getAndroidId()));

        return JsonBuilder.objectField("device", deviceInfo.toString());
    }

    /**
     * Nearby-site search: "network" is filled from AppProfile.getLanguage(), followed by the
     * position, the radius as "distance", and paging by start and limit.
     */
    public static String buildFindNearbySiteRequest(double latitude, double longitude, int radius, int start, int limit)
    {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_FIND_NEARBY_SITE);

            JSONArray params = new JSONArray();
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);

            paramObj.put("network", AppProfile.getInstance().getLanguage());
            // JSONObject.put rejects NaN and infinite doubles; with a NaN latitude the catch
            // swallows the error and the result is {"method":..., "params":[{"network":...}]},
            // with no position or paging.
            paramObj.put("lat", latitude);
            paramObj.put("lon", longitude);
            paramObj.put("distance", radius);
            paramObj.put("start", start);
            paramObj.put("limit", limit);
        } catch (Exception e) {

        }

        return jsonRequest.toString();
    }

    /**
     * Only the site id is sent; siteId is an int and goes out as a JSON number.
     */
    public static String buildFindActiveDealRequest(int siteId)
    {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_FIND_ACTIVE_DEAL);

            JSONArray params = new JSONArray();
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);

            paramObj.put("siteId", siteId);
        } catch (Exception e) {

        }

        return jsonRequest.toString();
    }

    /**
     * Credentials are sent as given without checks, and a null value leaves its key out, because
     * org.json's put with a null value removes the key.
     */
    public static String buildGetAccessTokenRequest(String username, String password)
    {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_GET_ACCESS_TOKEN);

            JSONArray params = new JSONArray();
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);

            paramObj.put("username", username);
            paramObj.put("password", password);
        } catch (Exception e) {

        }

        return jsonRequest.toString();
    }

    /**
     * Account fetch with username and access token; the same two members open every account
     * request below.
     */
    public static String buildGetAccountRequest(String username, String accessToken)
    {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_GET_ACCOUNT);

            JSONArray params = new JSONArray();
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);

            paramObj.put("username", username);
            paramObj.put("accessToken", accessToken);
        } catch (Exception e) {

        }

        return jsonRequest.toString();
    }

    /**
     * customerIds is always present: a null list gives "customerIds":[], and ["C1","C2"] gives
     * ["C1","C2"] in list order.
     */
    public static String buildGetCardsRequest(String username, String accessToken, List<String> customerList)
    {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_GET_CARDS);

            JSONArray params = new JSONArray();
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);

            paramObj.put("username", username);
            paramObj.put("accessToken", accessToken);
            JSONArray customerIds = new JSONArray();
            if (customerList != null)
            {
                for (int ii = 0 ; ii < customerList.size() ; ++ii)
                {
                    customerIds.put(customerList.get(ii));
                }
            }

            paramObj.put("customerIds", customerIds);
        } catch (Exception e) {

        }

        return jsonRequest.toString();
    }

    /**
     * billGroupIds follows the same rule: a null list gives an empty array, and list order is
     * kept.
     */
    public static String buildGetInvoicesRequest(String username, String accessToken, List<String> billGroupList)
    {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_GET_INVOICES);

            JSONArray params = new JSONArray();
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);

            paramObj.put("username", username);
            paramObj.put("accessToken", accessToken);
            JSONArray billGroupsJson = new JSONArray();
            if (billGroupList != null)
            {
                for (int ii = 0 ; ii < billGroupList.size() ; ++ii)
                {
                    billGroupsJson.put(billGroupList.get(ii));
                }
            }

            paramObj.put("billGroupIds", billGroupsJson);
        } catch (Exception e) {

        }

        return jsonRequest.toString();
    }

    /**
     * Each LockCardRequestNode is turned into text by toJson and parsed back with new JSONObject.
     * If any node's text fails to parse, the catch ends the build and lockCardList is left out
     * entirely rather than partly filled.
     */
    public static String buildLockCardsRequest(String username, String accessToken, List<LockCardRequestNode> lockCardList)
    {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_LOCK_CARDS);

            JSONArray params = new JSONArray();
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);

            paramObj.put("username", username);
            paramObj.put("accessToken", accessToken);
            JSONArray lockCards = new JSONArray();
            if ((lockCardList != null) && (lockCardList.size() > 0)) {
                for (int ii = 0; ii < lockCardList.size(); ++ii) {
                    JSONObject jsonNode = new JSONObject(lockCardList.get(ii).toJson());
                    lockCards.put(jsonNode);
                }
            }

                    paramObj.put("lockCardList", lockCards);
        } catch (Exception e) {

        }

        return jsonRequest.toString();
    }

    /**
     * empIds are put as Integer objects, so they appear as JSON numbers: [12, 7] becomes
     * "empIdsList":[12,7], and a null list gives an empty array.
     */
    public static String buildResetDriverIdsRequest(String username, String accessToken, List<Integer> empIds)
    {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("method", METHOD_RESET_DRIVER_IDS);

            JSONArray params = new JSONArray();
            jsonRequest.put("params", params);
            JSONObject paramObj = new JSONObject();
            params.put(paramObj);

            paramObj.put("username", username);
            paramObj.put("accessToken", accessToken);
            JSONArray driverIdsJson = new JSONArray();
            if (empIds != null)
            {
                for (int ii = 0 ; ii < empIds.size() ; ++ii)
                {
                    driverIdsJson.put(empIds.get(ii));
                }
            }

            paramObj.put("empIdsList", driverIdsJson);
        } catch (Exception e) {

        }

        return jsonRequest.toString();
    }

}
