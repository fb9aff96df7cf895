/*
 * Builds JSON-RPC request bodies for the dispatch back end and passes each one, with a service URL
 * and a callback, to RequestManager.send. setServer has to run first: it fills the static URL
 * fields for the message, verify, points-of-interest, account, task, auth and provisioning
 * services, and every send method reads those fields at the moment it is called. Team-chat calls
 * are built as strings by RpcRequestBuilder and wrapped by buildBatchRequest into one batch
 * envelope. Account, task and provisioning calls fill a typed request object, place it as the only
 * params entry of an RPCRequest and serialize it with toJson. Session id, user id and update times
 * come from the shared UserSession singleton, so each body reflects the session as it stands when
 * the method runs.
 */
package com.solbemex.fleetpro.common.dispatch;

import android.location.Location;
import android.util.Log;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.account.model.Card;
import com.solbemex.fleetpro.common.account.model.LockCardRequestNode;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.location.LocationTracker;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.request.AcceptTaskRequest;
import com.solbemex.fleetpro.common.request.AccountLoginRequest;
import com.solbemex.fleetpro.common.request.CancelTaskRequest;
import com.solbemex.fleetpro.common.request.CompleteTaskRequest;
import com.solbemex.fleetpro.common.request.CreateComRequest;
import com.solbemex.fleetpro.common.request.CreateComUserRequest;
import com.solbemex.fleetpro.common.request.CreateTaskRequest;
import com.solbemex.fleetpro.common.request.GetAccountRequest;
import com.solbemex.fleetpro.common.request.GetCardLockReasonsRequest;
import com.solbemex.fleetpro.common.request.GetCardsRequest;
import com.solbemex.fleetpro.common.request.GetCompanyUserRequest;
import com.solbemex.fleetpro.common.request.GetDriversRequest;
import com.solbemex.fleetpro.common.request.GetLastLocationRequest;
import com.solbemex.fleetpro.common.request.GetLastTaskEventRequest;
import com.solbemex.fleetpro.common.request.GetTemplateRequest;
import com.solbemex.fleetpro.common.request.ListTaskEventRequest;
import com.solbemex.fleetpro.common.request.ListTaskRequest;
import com.solbemex.fleetpro.common.request.LockCardRequest;
import com.solbemex.fleetpro.common.request.LoginRequest;
import com.solbemex.fleetpro.common.request.LogoutRequest;
import com.solbemex.fleetpro.common.request.RPCRequest;
import com.solbemex.fleetpro.common.request.ReadTaskRequest;
import com.solbemex.fleetpro.common.request.RejectTaskRequest;
import com.solbemex.fleetpro.common.request.RequestContext;
import com.solbemex.fleetpro.common.request.StartTaskRequest;
import com.solbemex.fleetpro.common.request.SummarizeTaskStatusRequest;
import com.solbemex.fleetpro.common.request.TemplateList;
import com.solbemex.fleetpro.common.request.UnlockCardRequest;
import com.solbemex.fleetpro.common.request.UpdateCompanyUserRequest;
import com.solbemex.fleetpro.common.request.UpdateTaskRequest;
import com.solbemex.fleetpro.common.settings.AppSettings;
import com.solbemex.fleetpro.common.tasks.model.Company;
import com.solbemex.fleetpro.common.tasks.model.CompanyAdmin;
import com.solbemex.fleetpro.common.tasks.model.Device;
import com.solbemex.fleetpro.common.tasks.model.LoginCredentials;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.ChatGroup;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.ChatMessage;
import com.solbemex.fleetpro.common.teamchat.talk.MessageManager;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.JsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import static com.solbemex.fleetpro.common.util.JsonBuilder.arrayEntry;
import static com.solbemex.fleetpro.common.util.JsonBuilder.arrayField;
import static com.solbemex.fleetpro.common.util.JsonBuilder.objectField;
import static com.solbemex.fleetpro.common.util.JsonBuilder.objectOf;
import static com.solbemex.fleetpro.common.util.JsonBuilder.stringEntry;
import static com.solbemex.fleetpro.common.util.JsonBuilder.stringField;

public class ApiClient {

    /**
     * Server names stored under "KEY_SERVER" in AppStorage and matched exactly by setServer with
     * contentEquals. Any other non-null name selects the production URLs but is still stored as
     * given.
     */
    public static final String QA_SERVER = "SERVER_QA";
    public static final String DEV_SERVER = "SERVER_DEV";
    public static final String STAGING_SERVER = "SERVER_STAGING";
    public static final String PRODUCTION_SERVER = "SERVER_PRODUCTION";

    public final String proxyerClassName = "com.solbemex.fleetpro.common.network.Proxyer";
    /**
     * The active URLs are static, so every caller shares them. They hold null until setServer
     * runs, and each later non-null setServer call overwrites all seven together, so they always
     * come from one server choice plus the optional local override.
     */
    public static String messageUrl;
    public static String verifyUrl;
    public static String poiUrl;
    public static String accountUrl;
    public static String taskUrl;
    public static String authUrl;
    public static String provUrl;

    /**
     * For the QA server, setServer pairs these message, verify and points-of-interest URLs with
     * the staging account, task, auth and provisioning URLs, so a QA build reaches two different
     * hosts.
     */
    public static final String qaMessageUrl = "http://203.0.113.10:9016/messageserver/rest/jsonrpc.do";
    public static final String qaVerifyUrl = "http://203.0.113.10:9016/messageserver/rest/verify.do?action=forgotpassword";
    public static final String qaPoiUrl = "http://203.0.113.10:9016/poi/rest/jsonrpc.do";
    public static final String qaAccountUrl = "http://api.staging.dispatchhost.example/account/rest/jsonrpc.do";
    public static final String qaTaskUrl = "http://api.staging.dispatchhost.example/task/rest/jsonrpc.do";
    public static final String qaAuthUrl = "http://api.staging.dispatchhost.example/auth/rest/jsonrpc.do";
    public static final String qaProvUrl = "http://api.staging.dispatchhost.example/prov/rest/jsonrpc.do";

    /**
     * In the development set every service except verify points at the same endpoint, so
     * development calls are told apart only by the method field in each body.
     */
    public static final String devMessageUrl = "http://10.224.144.22:8080/mobilenow/rest/jsonrpc.do";
    public static final String devVerifyUrl = "http://192.168.56.1:8080/mobilenow/rest/verify.do?action=forgotpassword";
    public static final String devPoiUrl = "http://10.224.144.22:8080/mobilenow/rest/jsonrpc.do";
    public static final String devAccountUrl = "http://10.224.144.22:8080/mobilenow/rest/jsonrpc.do";
    public static final String devTaskUrl = "http://10.224.144.22:8080/mobilenow/rest/jsonrpc.do";
    public static final String devAuthUrl = "http://10.224.144.22:8080/mobilenow/rest/jsonrpc.do";
    public static final String devProvUrl = "http://10.224.144.22:8080/mobilenow/rest/jsonrpc.do";

    public static final String stagingMessageUrl = "http://api.staging.dispatchhost.example/messageserver/rest/jsonrpc.do";
    public static final String stagingVerifyUrl = "http://api.staging.dispatchhost.example/messageserver/rest/verify.do?action=forgotpassword";
    public static final String stagingPoiUrl = "http://api.staging.dispatchhost.example/poi/rest/jsonrpc.do";
    public static final String stagingAccountUrl = "http://api.staging.dispatchhost.example/account/rest/jsonrpc.do";
    public static final String stagingTaskUrl = "http://api.staging.dispatchhost.example/task/rest/jsonrpc.do";
    public static final String stagingAuthUrl = "http://api.staging.dispatchhost.example/auth/rest/jsonrpc.do";
    public static final String stagingProvUrl = "http://api.staging.dispatchhost.example/prov/rest/jsonrpc.do";

    /**
     * The production set, also chosen for any non-null server name that matches none of the four
     * constants.
     */
    public static final String prodMessageUrl = "https://api.dispatchhost.example/messageserver/rest/jsonrpc.do";
    public static final String prodVerifyUrl = "https://api.dispatchhost.example/messageserver/rest/verify.do?action=forgotpassword";
    public static final String prodPoiUrl = "https://api.dispatchhost.example/poi/rest/jsonrpc.do";
    public static final String prodAccountUrl = "https://api.dispatchhost.example/account/rest/jsonrpc.do";
    public static final String prodTaskUrl = "https://api.dispatchhost.example/task/rest/jsonrpc.do";
    public static final String prodAuthUrl = "https://api.dispatchhost.example/auth/rest/jsonrpc.do";
    public static final String prodProvUrl = "https://api.dispatchhost.example/prov/rest/jsonrpc.do";

    /**
     * System property naming a server on this machine (e.g. "http://127.0.0.1:8080"); when set,
     * it answers every service URL whichever server is chosen.
     */
    public static final String LOCAL_SERVER_PROPERTY = "fleetpro.server";

    /** The server named by LOCAL_SERVER_PROPERTY, or null when none is named. */
    public static String localServer() {
        // A property of length zero counts as unset, so only a non-empty value overrides the URLs
        // chosen by setServer.
        String localServer = System.getProperty(LOCAL_SERVER_PROPERTY);
        return localServer != null && localServer.length() > 0 ? localServer : null;
    }
	
	
	/**
	 * Applies the server stored under "KEY_SERVER", falling back to production.
	 */
	public void applyStoredServer() {
		// Runs the full setServer path. On a device with nothing stored, storedServer yields
		// production, and because no previous name exists setServer then clears caches, writes the
		// name under KEY_SERVER and marks the user logged out.
		setServer(storedServer());
	}

	/** The server stored under "KEY_SERVER", or production when none is stored. */
	public static String storedServer() {
		// Only a missing value maps to production here. A stored name that setServer does not
		// recognise comes back unchanged, and setServer then maps it to the production URLs again,
		// so the fallback repeats on every start.
		String s = AppStorage.getInstance().getString("KEY_SERVER");
		if (s == null) {
			s = PRODUCTION_SERVER;
		}
		return s;
	}
	
    /**
     * Eagerly created when the class loads; the constructor is package-private, so code outside
     * this package reaches the client only through getInstance.
     */
    static ApiClient 
    
		instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    ApiClient() {

    }

    /**
     * A null name changes nothing: URLs, stored server, settings and login state stay as they
     * were. Otherwise the steps run in a fixed order: pick URLs by name, apply the local-server
     * override, compare with the stored name, then hand the name to AppSettings and log the
     * message URL.
     */
    public void setServer(String server) {

        if (null != server) {

            // contentEquals compares characters exactly, so case matters; a name such as
            // "server_qa" matches none of the branches and falls through to production.
            if (server.contentEquals(QA_SERVER)) {
                messageUrl = qaMessageUrl;
                verifyUrl = qaVerifyUrl;
                poiUrl = qaPoiUrl;

                accountUrl = stagingAccountUrl;
                taskUrl = stagingTaskUrl;
                authUrl = stagingAuthUrl;
                provUrl = stagingProvUrl;

            } else if (server.contentEquals(DEV_SERVER)) {
                messageUrl = devMessageUrl;
                verifyUrl = devVerifyUrl;
                poiUrl = devPoiUrl;

                accountUrl = devAccountUrl;
                taskUrl = devTaskUrl;
                authUrl = devAuthUrl;
                provUrl = devProvUrl;

            } else if (server.contentEquals(STAGING_SERVER)) {
            	messageUrl = stagingMessageUrl;
                verifyUrl = stagingVerifyUrl;
                poiUrl = stagingPoiUrl;

                accountUrl = stagingAccountUrl;
                taskUrl = stagingTaskUrl;
                authUrl = stagingAuthUrl;
                provUrl = stagingProvUrl;
            } else if (server.contentEquals(PRODUCTION_SERVER)) {
                messageUrl = prodMessageUrl;
                verifyUrl = prodVerifyUrl;
                poiUrl = prodPoiUrl;

                accountUrl = prodAccountUrl;
                taskUrl = prodTaskUrl;
                authUrl = prodAuthUrl;
                provUrl = prodProvUrl;
            } else {
            	// Unknown server names fall back to production
                messageUrl = prodMessageUrl;
                verifyUrl = prodVerifyUrl;
                poiUrl = prodPoiUrl;

                accountUrl = prodAccountUrl;
                taskUrl = prodTaskUrl;
                authUrl = prodAuthUrl;
                provUrl = prodProvUrl;
            }

            // The override runs after the name branches, so when the property is set it wins for
            // every server name, production included, while the name stored below is still the
            // requested one. With a base B, taskUrl becomes B + "/task/rest/jsonrpc.do" and
            // verifyUrl becomes B + "/messageserver/rest/verify.do?action=forgotpassword".
            String localServer = localServer();
            if (localServer != null) {
                messageUrl = localServer + "/messageserver/rest/jsonrpc.do";
                verifyUrl = localServer + "/messageserver/rest/verify.do?action=forgotpassword";
                poiUrl = localServer + "/poi/rest/jsonrpc.do";

                accountUrl = localServer + "/account/rest/jsonrpc.do";
                taskUrl = localServer + "/task/rest/jsonrpc.do";
                authUrl = localServer + "/auth/rest/jsonrpc.do";
                provUrl = localServer + "/prov/rest/jsonrpc.do";
            }

            // The comparison uses server names, not URLs, so turning the local override on or off
            // never triggers this block. Example: stored SERVER_PRODUCTION, then
            // setServer(SERVER_STAGING) clears caches, stores the new name and marks the user
            // logged out; calling setServer(SERVER_STAGING) again skips all three.
            String lastServer = AppStorage.getInstance().getString("KEY_SERVER");
            if (null == lastServer || !server.contentEquals(lastServer)) {
                // Runs only when no name was stored yet or the name differs from the stored one;
                // caches are cleared before the new name is written and before the login flag is
                // reset.
                MobileNowApp.getInstance().clearCaches();
                AppStorage.getInstance().putString("KEY_SERVER", server);

                // Clear the state
                LoginManager.getInstance().setLoggedIn(false);
            }
            
            // store for later
            AppSettings.getInstance().setServer(server);
            
            // Logs the message URL after the override step, so the log shows the URL actually in
            // use rather than the one from the name branch.
            Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_LOG + messageUrl);
        }

    }

    /**
     * Each call starts a fresh thread running DeferredCallTask with this client, the callback, the
     * prepared JSON and the relaxDeviceId flag, and returns at once. Nothing here pools the
     * threads or orders one call relative to another.
     */
    public void sendAsync(final ResponseCallback responseCallback, final String jsonRequest, final boolean relaxDeviceId) {
        Thread deferredCallThread = new Thread(new DeferredCallTask(this, responseCallback, jsonRequest, relaxDeviceId));
        deferredCallThread.start();
    }

    /**
     * Same one-thread-per-call pattern, here with RequestRunnable for a single chat message; the
     * method returns as soon as the thread is started.
     */
    public void sendTeamChatAsync(final ChatMessage cm, ResponseCallback rc) {
        Thread deferredCallThread = new Thread(new RequestRunnable(this, cm, rc));
        deferredCallThread.start();
    }

    /**
     * Built with JsonBuilder directly instead of buildBatchRequest, so the body has no
     * requestContext; params holds one object with the session's user id string. Every
     * messageservice call in this class except getLocationQuery passes true as the last argument
     * to send.
     */
    public void unregisterUser(ResponseCallback responseCallback){
        String params = arrayField("params", objectOf(stringField("userId",
                UserSession.getInstance().getUserIdString())));
        String output = objectOf(
                stringEntry("method", "messageservice.unRegisterUser")
                        + params);
        RequestManager.getInstance().send(messageUrl,output,responseCallback,true);
    }

    /**
     * Same direct shape as unregisterUser, without a requestContext, and with the single params
     * object built from no fields.
     */
    public void getAllUsers(ResponseCallback responseCallback) {
        String params = arrayField("params",
                objectOf(""));
        String output = objectOf(
                stringEntry("method", "messageservice.getAllUsers")
                        + params);

        RequestManager.getInstance().send(messageUrl,output,responseCallback,true);
    }

    public void getMessage(ResponseCallback responseCallback) {
        // The body joins the user id entry with an array field that holds the receive id string
        // from MessageManager exactly as returned, so that string must already be valid content
        // for a JSON array.
        String userId = stringEntry("userId",
                UserSession.getInstance().getUserIdString());
        String messageId = arrayField(
                "messageIdListNeedMarkedRecieved",
                MessageManager.getInstance().getReceiveId());
        String params = arrayField("params", objectOf(userId + messageId));
        String output = objectOf(
                stringEntry("method", "messageservice.getMessage")
                        + params);

        RequestManager.getInstance().send(messageUrl,output,responseCallback,true);
    }

    /**
     * Batches a register-user call and a device-login call for the same username, joined by a
     * comma, into one envelope. Both envelope flags are false, so lastUpdateTime is -1 and no
     * userId is added, and send receives false as its last argument.
     */
    public void getLocationQuery(ResponseCallback callback,String username,boolean updateDeviceId){
        String registerUserString = RpcRequestBuilder.buildRegisterUserRequest(username);
        String deviceLoginString = RpcRequestBuilder.buildDeviceLoginRequest(username);
        String output = buildBatchRequest(registerUserString+","+deviceLoginString,
                false,false);
        RequestManager.getInstance().send(messageUrl,output,callback,false);
    }

    /**
     * One update-user call in a batch envelope: lastUpdateTime is -1, and the session user id is
     * added when UserSession has one.
     */
    public void sendMessageQuery(String username, ResponseCallback responseCallback){
        String updateUserString = RpcRequestBuilder.buildUpdateUserRequest(username);
        String output = buildBatchRequest(updateUserString,false,true);
        RequestManager.getInstance().send(messageUrl,output,responseCallback,true);
    }

    /**
     * Sent to the provisioning URL with no requestContext, so it does not use the session id. The
     * device carries the push registration id, the Android id and platform id 0, and the company
     * gets a fixed external-system tag with remote auth disabled.
     */
    public void createCompany(ResponseCallback callback,String name, String email, String phone, String password) {
        RPCRequest request = new RPCRequest();
        request.setMethod("provision.createCompany");


        CreateComRequest comRequest = new CreateComRequest();

        Device device = new Device();
        device.setDeviceRegistryToken(MobileNowApp.getInstance().getRegistrationId());
        device.setDeviceHardwareCode(AppUtils.getAndroidId());
        device.setPlatformId(0);

        Company company = new Company();
        company.setCompanyName(name);
        company.setExternalSystem("iFleet");
        company.setRemoteAuthDisabled(true);

        // The array always has two slots: email at index 0 and phone at index 1, both with the
        // same password. A null email or phone leaves its slot null instead of shrinking the
        // array, so with only a phone the admin's credentials are [null, phone].
        LoginCredentials loginCredentialsArray[] = new LoginCredentials[2];
        if (email != null) {
            loginCredentialsArray[0] = new LoginCredentials(email, "EMAIL");
            loginCredentialsArray[0].setPwd(password);
        }
        if (phone != null) {
            loginCredentialsArray[1] = new LoginCredentials(phone, "PTN");
            loginCredentialsArray[1].setPwd(password);
        }

        CompanyAdmin companyAdmin = new CompanyAdmin();
        companyAdmin.setLoginCredentials(loginCredentialsArray);
        companyAdmin.setDevice(device);

        company.setCompanyAdmin(companyAdmin);

        comRequest.setCompany(company);
        List<Object> params = new ArrayList<Object>();
        params.add(comRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(provUrl, output, callback, false);
    }
    
    
    /**
     * Sent to the auth URL without a requestContext; the username goes in unchanged as the login
     * name, next to the device description built the same way as in createCompany.
     */
    public void deviceLogin(ResponseCallback callback,String username, String password) {
        RPCRequest request = new RPCRequest();
        request.setMethod("auth.deviceLogin");

        LoginRequest loginRequest = new LoginRequest();

        Device device = new Device();
        device.setDeviceRegistryToken(MobileNowApp.getInstance().getRegistrationId());
        device.setDeviceHardwareCode(AppUtils.getAndroidId());
        device.setPlatformId(0);
        loginRequest.setDevice(device);

        // The applicationVersion field is filled with AppProfile's getDeviceId value;
        // updateCompanyUser and getTemplate fill their applicationVersion the same way.
        loginRequest.setApplicationVersion(AppProfile.getInstance().getDeviceId());

        String loginName = username;
        loginRequest.setLoginName(loginName);
        loginRequest.setPassword(password);

        List<Object> params = new ArrayList<Object>();
        params.add(loginRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(authUrl, output, callback, false);
    }
    
    /**
     * The context carries the session id and default update time but never a userId, unlike the
     * account and task calls below.
     */
    public void logout (ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("auth.logout");

        LogoutRequest logoutRequest = new LogoutRequest();
        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId (UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());	
        logoutRequest.setRequestContext(requestContext);
 
        List<Object> params = new ArrayList<Object>();
        params.add(logoutRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(authUrl, output, callback, false);
    }
    

	/**
	 * The user being updated travels in the body, while requestContext.userId is the logged-in
	 * user from UserSession, so the two ids can differ.
	 */
	public void updateCompanyUser(User user, ResponseCallback callback) {
		RPCRequest request = new RPCRequest();
		request.setMethod("provision.updateCompanyUser");

		UpdateCompanyUserRequest comRequest = new UpdateCompanyUserRequest();
		comRequest.setCompanyUser(user);

		RequestContext requestContext = new RequestContext();
		requestContext.setSessionId (UserSession.getInstance().getSessionId());
		requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());	
		
		// The current logged-in user is sent as the userId
		User userSession = UserSession.getInstance().getUser();
		// With no session user the userId is left unset instead of failing; every typed call below
		// repeats this guard.
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
		
		comRequest.setApplicationVersion(AppProfile.getInstance().getDeviceId());
		comRequest.setRequestContext(requestContext);

		List<Object> params = new ArrayList<Object>();
		params.add(comRequest);
		request.setParams(params);
		String output = request.toJson();
		RequestManager.getInstance().send(provUrl, output, callback, false);
		
	}

    /**
     * One send-message call in a batch envelope; the team-chat time is not applied, so
     * lastUpdateTime is -1, and the session user id is included when present.
     */
    public void sendChatMessage(ChatMessage cm, ResponseCallback responseCallback) {

        String sendMessageString = RpcRequestBuilder.buildSendMessageRequest(cm);
        String output = buildBatchRequest(sendMessageString, false,true);
        RequestManager.getInstance().send(messageUrl,output,responseCallback,true);
    }

    /**
     * RpcRequestBuilder turns the Location into an update-location call; the envelope uses the
     * same flags as sendChatMessage.
     */
    public void sendLocation(Location location, ResponseCallback responseCallback) {
        String updatePositionString = RpcRequestBuilder.buildUpdateLocationRequest(location);
        String output = buildBatchRequest(updatePositionString, false,true);
        RequestManager.getInstance().send(messageUrl, output, responseCallback, true);
    }

    public void getMessageList(ResponseCallback responseCallback) {
        String messageId = MessageManager.getInstance().getReceiveId();
        // A null or empty receive id returns before anything is built or sent, so the callback is
        // not handed to RequestManager in that case.
        if(messageId == null || messageId.length() < 1)
            return;
        String markMessageReceivedRequestString = RpcRequestBuilder.buildMarkMessageReceivedRequest(messageId);
        String output = buildBatchRequest(markMessageReceivedRequestString, false,true);
        RequestManager.getInstance().send(messageUrl,output,responseCallback,true);
    }

    /**
     * The chat group becomes a create-chat-group call, batched with lastUpdateTime -1 and the
     * session user id.
     */
    public void sendContact(ChatGroup chatGroup, ResponseCallback responseCallback) {
        String chatGroupRequestString = RpcRequestBuilder.buildCreateChatGroupRequest(chatGroup);
        String output = buildBatchRequest(chatGroupRequestString, false, true);
        RequestManager.getInstance().send(messageUrl, output, responseCallback, true);
    }

    /**
     * The body is a leave-chat-group call built from key, batched with lastUpdateTime -1 and the
     * session user id.
     */
    public void getMessageByKey(String key, ResponseCallback responseCallback) {
        String leaveChatGroupRequestString = RpcRequestBuilder.buildLeaveChatGroupRequest(key);
        String output = buildBatchRequest(leaveChatGroupRequestString, false, true);
        RequestManager.getInstance().send(messageUrl, output, responseCallback, true);
    }

    /**
     * Builds an add-user-to-chat-group call from sendTo and fromKey, passed to the builder in that
     * order.
     */
    public void sendPair(String sendTo, String fromKey, ResponseCallback responseCallback) {
        String addUserToChatGroupRequestString = RpcRequestBuilder.buildAddUserToChatGroupRequest(sendTo,fromKey);
        String output = buildBatchRequest(addUserToChatGroupRequestString, false, true);
        RequestManager.getInstance().send(messageUrl, output, responseCallback, true);
    }

    /**
     * Two calls in one batch, in this order: search-and-add-contact for key, then mark-received
     * for the current receive id, joined by a comma. lastUpdateTime comes from the team-chat
     * update time; the receive id is used without the emptiness check of getMessageList.
     */
    public void markMessagesRead(String key, ResponseCallback responseCallback) {
        String createUserAction = RpcRequestBuilder.buildSearchAndAddContactRequest(key);
        String messageId = MessageManager.getInstance().getReceiveId();
        String markMessageReceivedRequestString = RpcRequestBuilder.buildMarkMessageReceivedRequest(messageId);
        String output = buildBatchRequest(createUserAction+","+markMessageReceivedRequestString, true, true);
        RequestManager.getInstance().send(messageUrl, output, responseCallback, true);
    }

    /**
     * Approve-contact call for key, sent with the team-chat update time and the session user id.
     */
    public void sendTextQuery(String key, ResponseCallback responseCallback){
        String approveContactRequestString = RpcRequestBuilder.buildApproveContactRequest(key);
        String output = buildBatchRequest(approveContactRequestString, true, true);
        RequestManager.getInstance().send(messageUrl, output, responseCallback, true);
    }

    /**
     * Reject-contact call for key, with the same envelope flags as sendTextQuery.
     */
    public void sendTextQueryAlt(String key, ResponseCallback responseCallback){
        String rejectContactRequestString = RpcRequestBuilder.buildRejectContactRequest(key);
        String output = buildBatchRequest(rejectContactRequestString, true, true);
        RequestManager.getInstance().send(messageUrl, output, responseCallback, true);

    }

    /**
     * Batches an update-contact-PTN call with lastUpdateTime -1 and passes a null callback to
     * send.
     */
    public void sendBatchEmpty(){
        String updateContactPtn = RpcRequestBuilder.buildUpdateContactPtnRequest();
        String output = buildBatchRequest(updateContactPtn, false, true);
        RequestManager.getInstance().send(messageUrl, output, null, true);
    }

    /**
     * The mark-received call is appended only when the receive id is longer than one character:
     * "7" (length 1) is skipped while "12" is sent. With nothing appended, buildBatchRequest gets
     * an empty call list, and the envelope is still sent with the team-chat update time and user
     * id.
     */
    public void sendChatSync(ResponseCallback responseCallback) {
        StringBuffer buffer = new StringBuffer();
        String messageId = MessageManager.getInstance().getReceiveId();
        if (messageId != null && messageId.length() > 1) {
            String markMessageReceivedRequestString = RpcRequestBuilder.buildMarkMessageReceivedRequest(messageId);
            buffer.append(markMessageReceivedRequestString);
        }
        String output = buildBatchRequest(buffer.toString(),true,true);
        RequestManager.getInstance().send(messageUrl, output, responseCallback, true);
    }

    // Wraps the given calls in a messageservice.batchRequestSubmit envelope with the request context
    private String buildBatchRequest(final String batchRequest, boolean updateTeamChatTime,boolean showUserId){
        // The calls, already comma-joined by the caller, become the params array unchanged, so
        // each one must be a complete JSON value and the caller supplies the commas between them.
        String params = arrayEntry("params",batchRequest);
        String method = stringEntry("method", "messageservice.batchRequestSubmit");
        StringBuffer headBuffer = new StringBuffer();
        String sessionId = UserSession.getInstance().getSessionId();
        // sessionId is written only when a session exists; its trailing comma relies on
        // lastUpdateTime always being appended next, which the branch below does on both paths.
        if(sessionId != null) {
            headBuffer.append(JsonBuilder.stringField("sessionId", sessionId)).append(",");
        }
        // true sends the time UserSession keeps under KEY_UPDATE_TEAMCHAT_TIME; false sends -1.
        // Example: sendChatMessage passes false, so its envelope carries lastUpdateTime -1.
        if(updateTeamChatTime)
            headBuffer.append(JsonBuilder.longField("lastUpdateTime", UserSession.getInstance().getUpdateTime("KEY_UPDATE_TEAMCHAT_TIME")));
        else
            headBuffer.append(JsonBuilder.longField("lastUpdateTime", -1));
        String userId = UserSession.getInstance().getUserIdString();
        // userId needs both the flag and a non-null id. The comma is added only when the header
        // already holds text, which separates it from the lastUpdateTime field written above.
        if(showUserId && userId != null) {
            if(headBuffer.length() > 1)
                headBuffer.append(",");
            headBuffer.append(JsonBuilder.stringField("userId", userId));
        }
        String requestContext = objectField("requestContext", headBuffer.toString());
        StringBuffer pram = new StringBuffer(params);
        // Concatenates the params entry, the method entry and the requestContext field in that
        // order and wraps them with objectOf; the separators between the three pieces come from
        // JsonBuilder.
        pram.append(method).append(requestContext);
        return objectOf(pram.toString());
    }

    /**
     * The builder's find-nearby-site body goes straight to the POI URL with no batch envelope and
     * no session data; latitude, longitude, boundType, start and offset pass through unchanged.
     */
    public void queryPoi(double lat,double lon,int boundType,int start,int offset,ResponseCallback callback){
        String des = RpcRequestBuilder.buildFindNearbySiteRequest(lat,lon,boundType,start,offset);
        RequestManager.getInstance().send(poiUrl,des,callback,false);
    }

    /**
     * The builder's find-active-deal body for id, posted directly to the POI URL like queryPoi.
     */
    public void queryPoiById(int id,ResponseCallback callback){
        String des = RpcRequestBuilder.buildFindActiveDealRequest(id);
        RequestManager.getInstance().send(poiUrl,des,callback,false);
    }

    /**
     * Same typed pattern as the account, task and provisioning calls below: a requestContext with
     * the session id, the default update time and the session user's id when one exists, one
     * request object as the only params entry, serialized by RPCRequest.toJson and sent with false
     * as the last send argument. Here the body adds the account username and password.
     */
    public void accountLogin(String username, String password, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("account.accountLogin");
        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId (UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
		User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        AccountLoginRequest accountLoginRequest = new AccountLoginRequest();

        accountLoginRequest.setUsername(username);
        accountLoginRequest.setPassword(password);
        accountLoginRequest.setRequestContext(requestContext);

        List<Object> params = new ArrayList<Object>();
        params.add(accountLoginRequest);
        request.setParams(params);
        String assembled = request.toJson();
        RequestManager.getInstance().send(accountUrl, assembled, callback, false);
    }

    /**
     * Username and access token both come from the caller and go in the body; the token is not
     * read from UserSession here.
     */
    public void getAccount(String username, String accessToken, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("account.getAccount");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
		User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        GetAccountRequest getAccountRequest = new GetAccountRequest();
        getAccountRequest.setUsername(username);
        getAccountRequest.setAccessToken(accessToken);
        getAccountRequest.setRequestContext(requestContext);

        List<Object> params = new ArrayList<Object>();
        params.add(getAccountRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(accountUrl,output, callback, false);
    }

    /**
     * customIDs is passed through as given, whether null, empty or with duplicates; no filtering
     * happens here.
     */
    public void getCards(String username, String accessToken,List<String> customIDs, ResponseCallback callback){
        RPCRequest request = new RPCRequest();
        request.setMethod("account.getCards");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        GetCardsRequest getCardsRequest = new GetCardsRequest();
        getCardsRequest.setUsername(username);
        getCardsRequest.setAccessToken(accessToken);
        getCardsRequest.setRequestContext(requestContext);
        getCardsRequest.setCustomIDs(customIDs);

        List<Object> params = new ArrayList<Object>();
        params.add(getCardsRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(accountUrl, output, callback, false);
    }

    /**
     * Same shape as getCards, posting account.getDrivers to the account URL with the caller's
     * customIDs list.
     */
    public void getDrivers(String username, String accessToken,List<String> customIDs, ResponseCallback callback){
        RPCRequest request = new RPCRequest();
        request.setMethod("account.getDrivers");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        GetDriversRequest getDriversRequest = new GetDriversRequest();
        getDriversRequest.setUsername(username);
        getDriversRequest.setAccessToken(accessToken);
        getDriversRequest.setRequestContext(requestContext);
        getDriversRequest.setCustomIDs(customIDs);

        List<Object> params = new ArrayList<Object>();
        params.add(getDriversRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(accountUrl, output, callback, false);
    }

    /**
     * The body holds only the credentials and the context, with no card list.
     */
    public void getCardLockReasons(String username, String accessToken, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("account.getCardLockReasons");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        GetCardLockReasonsRequest getCardLockReasonsRequest = new GetCardLockReasonsRequest();
        getCardLockReasonsRequest.setUsername(username);
        getCardLockReasonsRequest.setAccessToken(accessToken);
        getCardLockReasonsRequest.setRequestContext(requestContext);

        List<Object> params = new ArrayList<Object>();
        params.add(getCardLockReasonsRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(accountUrl, output, callback, false);
    };

    /**
     * The LockCardRequestNode list goes through as given, and toJson serializes whatever each node
     * holds.
     */
    public void lockCards(String username, String accessToken, List<LockCardRequestNode> lockCardList, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("account.lockCards");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        LockCardRequest lockCardRequest = new LockCardRequest();
        lockCardRequest.setUsername(username);
        lockCardRequest.setAccessToken(accessToken);
        lockCardRequest.setRequestContext(requestContext);
        lockCardRequest.setLockCardList(lockCardList);

        List<Object> params = new ArrayList<Object>();
        params.add(lockCardRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(accountUrl, output, callback, false);
    };

    /**
     * Takes Card objects rather than lock nodes and sends them under the unlock list.
     */
    public void unlockCards(String username, String accessToken, List<Card> unlockCardList, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("account.unlockCards");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        UnlockCardRequest unlockCardRequest = new UnlockCardRequest();
        unlockCardRequest.setUsername(username);
        unlockCardRequest.setAccessToken(accessToken);
        unlockCardRequest.setRequestContext(requestContext);
        unlockCardRequest.setUnlockCardList(unlockCardList);

        List<Object> params = new ArrayList<Object>();
        params.add(unlockCardRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(accountUrl, output, callback, false);
    }

    /**
     * The whole body comes from RpcRequestBuilder's get-invoices builder and is posted to the
     * account URL directly, without the requestContext that the typed calls build here.
     */
    public void sendAccountBatchA(String username, String accessToken,List<String> customIDs,ResponseCallback callback){
        String output = RpcRequestBuilder.buildGetInvoicesRequest(username,accessToken,customIDs);
        RequestManager.getInstance().send(accountUrl,output,callback,false);
    }

    /**
     * The whole body is the builder's reset-driver-ids request for the given ids, posted directly
     * to the account URL.
     */
    public void sendAccountBatchB(String username, String accessToken, List<Integer> ids, ResponseCallback callback) {
        String output = RpcRequestBuilder.buildResetDriverIdsRequest(username,accessToken,ids);
        RequestManager.getInstance().send(accountUrl,output,callback,false);
    }

    /**
     * companyId is set only inside the session-user check, so with no session user both userId and
     * companyId are absent from the body.
     */
    public void summarizeTaskStatus(ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.summarizeTaskStatus");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        SummarizeTaskStatusRequest summarizeTaskStatusRequest = new SummarizeTaskStatusRequest();
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
            summarizeTaskStatusRequest.setCompanyId(userSession.getCompanyId());
		}
        
        summarizeTaskStatusRequest.setRequestContext (requestContext);
       
        List<Object> params = new ArrayList<Object>();
        params.add(summarizeTaskStatusRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * The whole Task object is serialized into the body by toJson.
     */
    public void createTask(Task task, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.createTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        CreateTaskRequest createTaskRequest = new CreateTaskRequest();
        createTaskRequest.setRequestContext(requestContext);
        createTaskRequest.setTask(task);

        List<Object> params = new ArrayList<Object>();
        params.add(createTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * Same as createTask but under task.updateTask; the task is sent whole.
     */
    public void updateTask(Task task, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.updateTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        UpdateTaskRequest updateTaskRequest = new UpdateTaskRequest();
        updateTaskRequest.setRequestContext(requestContext);
        updateTaskRequest.setTask(task);

        List<Object> params = new ArrayList<Object>();
        params.add(updateTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * Only the task id is sent, so task must not be null; unlike the other task-state calls there
     * is no GPS or timestamp.
     */
    public void cancelTask(Task task, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.cancelTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        CancelTaskRequest cancelTaskRequest = new CancelTaskRequest();
        cancelTaskRequest.setRequestContext(requestContext);
        cancelTaskRequest.setTaskId(task.getId());

        List<Object> params = new ArrayList<Object>();
        params.add(cancelTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * Sends the recent GPS fix and the current clock along with a requestContext whose update time
     * comes from a keyed value.
     */
    public void listTask(ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.listTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        // Only listTask and getCompanyUser read a keyed update time; every other typed call uses
        // getDefaultUpdateTime.
        requestContext.setLastUpdateTime(UserSession.getInstance().getUpdateTime("KEY_UPDATE_TASK_TIME"));
		User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        ListTaskRequest listTaskRequest = new ListTaskRequest();
        // GPS and timestamp are captured here when the body is built.
        listTaskRequest.setGps(LocationTracker.getInstance().getRecentGps());
        listTaskRequest.setTimestamp(System.currentTimeMillis());
        listTaskRequest.setRequestContext(requestContext);

        List<Object> params = new ArrayList<Object>();
        params.add(listTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * The body carries the task id, the recent GPS fix and the current time in milliseconds.
     */
    public void readTask(Task task, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.readTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
		
        ReadTaskRequest readTaskRequest = new ReadTaskRequest();
        readTaskRequest.setGps(LocationTracker.getInstance().getRecentGps());
        readTaskRequest.setTimestamp(System.currentTimeMillis());
        readTaskRequest.setRequestContext(requestContext);
        readTaskRequest.setTaskId(task.getId());

        List<Object> params = new ArrayList<Object>();
        params.add(readTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * Same fields as readTask: task id, current time and recent GPS, sent under task.acceptTask.
     */
    public void acceptTask(Task task, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.acceptTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        AcceptTaskRequest acceptTaskRequest = new AcceptTaskRequest();
        acceptTaskRequest.setTaskId(task.getId());
        acceptTaskRequest.setTimestamp(System.currentTimeMillis());
        acceptTaskRequest.setGps(LocationTracker.getInstance().getRecentGps());
        acceptTaskRequest.setRequestContext(requestContext);

        List<Object> params = new ArrayList<Object>();
        params.add(acceptTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * The note is passed as given next to the task id, GPS and timestamp.
     */
    public void rejectTask(Task task, String note, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.rejectTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        RejectTaskRequest rejectTaskRequest = new RejectTaskRequest();
        rejectTaskRequest.setGps(LocationTracker.getInstance().getRecentGps());
        rejectTaskRequest.setTimestamp(System.currentTimeMillis());
        rejectTaskRequest.setRequestContext(requestContext);
        rejectTaskRequest.setTaskId(task.getId());
        rejectTaskRequest.setNote(note);

        List<Object> params = new ArrayList<Object>();
        params.add(rejectTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * Task id, recent GPS and current time, sent under task.startTask.
     */
    public void startTask(Task task, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.startTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        StartTaskRequest startTaskRequest = new StartTaskRequest();
        startTaskRequest.setGps(LocationTracker.getInstance().getRecentGps());
        startTaskRequest.setTimestamp(System.currentTimeMillis());
        startTaskRequest.setRequestContext(requestContext);
        startTaskRequest.setTaskId(task.getId());

        List<Object> params = new ArrayList<Object>();
        params.add(startTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * Task id, recent GPS and current time, sent under task.completeTask.
     */
    public void completeTask(Task task, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.completeTask");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
        if (userSession != null) {
            requestContext.setUserId(userSession.getId());
        }        

        CompleteTaskRequest completeTaskRequest = new CompleteTaskRequest();
        completeTaskRequest.setTaskId(task.getId());
        completeTaskRequest.setGps(LocationTracker.getInstance().getRecentGps());
        completeTaskRequest.setTimestamp(System.currentTimeMillis());
        completeTaskRequest.setRequestContext(requestContext);

        List<Object> params = new ArrayList<Object>();
        params.add(completeTaskRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * The template array is passed as given; the call is posted to the task URL even though its
     * method is provision.getTemplate.
     */
    public void getTemplate(TemplateList[] t, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("provision.getTemplate");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        GetTemplateRequest getTemRequest = new GetTemplateRequest();
        getTemRequest.setRequestContext(requestContext);
        getTemRequest.setApplicationVersion(AppProfile.getInstance().getDeviceId());
        getTemRequest.setTemplateList(t);

        List<Object> params = new ArrayList<Object>();
        params.add(getTemRequest);
        request.setParams(params);
        String output = request.toJson();
        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * lastUpdateTime comes from the value kept under KEY_UPDATE_USER_TIME; the call is posted to
     * the task URL.
     */
    public void getCompanyUser(ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("provision.getCompanyUser");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getUpdateTime("KEY_UPDATE_USER_TIME"));
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        GetCompanyUserRequest getCompanyUserRequest = new GetCompanyUserRequest();
        getCompanyUserRequest.setRequestContext(requestContext);

        List<Object> params = new ArrayList<Object>();
        params.add(getCompanyUserRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * The Vector of users goes in whole; this provisioning call is posted to the provisioning URL.
     */
    public void createCompanyUser(Vector<User> user, ResponseCallback callback) {
        RPCRequest request = new RPCRequest();
        request.setMethod("provision.createCompanyUser");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        CreateComUserRequest createComUserRequest = new CreateComUserRequest();
        createComUserRequest.setRequestContext(requestContext);
        createComUserRequest.setComUser(user);

        List<Object> params = new ArrayList<Object>();
        params.add(createComUserRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(provUrl, output, callback, false);
    }

    /**
     * Sends the single taskID given, with the default update time.
     */
    public void listTaskEvent(ResponseCallback callback, long taskID) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.listTaskEvent");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        ListTaskEventRequest listTaskEventRequest = new ListTaskEventRequest();
        listTaskEventRequest.setRequestContext(requestContext);
        listTaskEventRequest.setTaskId(taskID);

        List<Object> params = new ArrayList<Object>();
        params.add(listTaskEventRequest);
        request.setParams(params);
        String output = request.toJson();

        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * The id list goes into the body as the user id list.
     */
    public void getLastTaskEvent(ResponseCallback callback, List<Long> idLst) {
        RPCRequest request = new RPCRequest();
        request.setMethod("task.getLastTaskEvent");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        GetLastTaskEventRequest getLastTaskEventRequest = new GetLastTaskEventRequest();
        getLastTaskEventRequest.setRequestContext(requestContext);
        getLastTaskEventRequest.setUserIdList(idLst);

        List<Object> params = new ArrayList<Object>();
        params.add(getLastTaskEventRequest);
        request.setParams(params);
        String output = request.toJson();
        
        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

    /**
     * Sends location.getLatestLocation to the task URL with the id list as the user id list.
     */
    public void getLatestLocation(ResponseCallback callback, List<Long> idLst) {
        RPCRequest request = new RPCRequest();
        request.setMethod("location.getLatestLocation");

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId(UserSession.getInstance().getSessionId());
        requestContext.setLastUpdateTime(UserSession.getInstance().getDefaultUpdateTime());
        User userSession = UserSession.getInstance().getUser();
		if (userSession != null)
		{
			requestContext.setUserId(userSession.getId());
		}
        
        GetLastLocationRequest getLastLocationRequest = new GetLastLocationRequest();
        getLastLocationRequest.setRequestContext(requestContext);
          
        getLastLocationRequest.setUserIdList(idLst);

        List<Object> params = new ArrayList<Object>();
        params.add(getLastLocationRequest);
        request.setParams(params);
        String output = request.toJson();
        
        RequestManager.getInstance().send(taskUrl, output, callback, false);
    }

}
