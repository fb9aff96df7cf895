/*
 * Holds the fixed strings used as analytics event names, parameter names and parameter values,
 * grouped by screen: contacts and chat, group editing, settings, time log, points of interest,
 * login, tasks, team map, dashboard and account. Each value is its field name in upper case with
 * underscores between words, so actionChatMap is ACTION_CHAT_MAP. The class holds only constants.
 * Each field is a compile-time constant, so Java copies the string into every class that reads it,
 * and a changed value reaches a caller only after that caller is recompiled.
 */
package com.solbemex.fleetpro.common.analytics;

public class AnalyticsEvents {
    //Contacts, team chat
    public static final String viewContacts = "VIEW_CONTACTS";
    /**
     * GROUP_COUNT and CONTACT_COUNT have no VIEW_ or ACTION_ prefix. They follow the pattern of
     * the strings here that name a quantity or choice rather than a screen or an action.
     */
    public static final String groupCount = "GROUP_COUNT";
    public static final String contactCount = "CONTACT_COUNT";
    /**
     * ACTION_REFRESH carries no screen in its name, unlike most other ACTION_ strings in this
     * class.
     */
    public static final String actionRefresh = "ACTION_REFRESH";

    public static final String viewAddGroup = "VIEW_ADD_GROUP";//Group Add/Edit
    public static final String actionAddGroup = "ACTION_ADD_GROUP";
    public static final String viewAddContact = "VIEW_ADD_CONTACT";
    public static final String actionAddContact = "ACTION_ADD_CONTACT";

    public static final String actionAddContactInvite = "ACTION_ADD_CONTACT_INVITE";//Invite (receive)
    /**
     * Approving and rejecting an invite are two separate strings, not one name with a result
     * value.
     */
    public static final String actionApproveInvite = "ACTION_APPROVE_INVITE";
    public static final String actionRejectInvite = "ACTION_REJECT_INVITE";

    //send message, map
    public static final String viewChat = "VIEW_CHAT";
    /**
     * ACTION_SEND_MESSAGE is a separate string from SEND_MESSAGE_TYPE and SEND_MESSAGE_RESULT
     * below, which have no ACTION_ prefix.
     */
    public static final String actionSendMessage = "ACTION_SEND_MESSAGE";
    public static final String actionChatLoadHistory = "ACTION_CHAT_LOAD_HISTORY";

    /**
     * VIEW_PREDEFINED_TEXT and its two ACTION_ strings sit in the chat section, next to the chat
     * map action.
     */
    public static final String viewPredefinedText = "VIEW_PREDEFINED_TEXT";
    public static final String actionAddPredefinedText = "ACTION_ADD_PREDEFINED_TEXT";
    public static final String actionSelectPredefinedText = "ACTION_SELECT_PREDEFINED_TEXT";
    public static final String actionChatMap = "ACTION_CHAT_MAP";

    //group edit
    public static final String viewEditGroup = "VIEW_EDIT_GROUP";
    public static final String actionGroupSave = "ACTION_GROUP_SAVE";
    public static final String actionGroupLeave = "ACTION_GROUP_LEAVE";
    /**
     * MEMBER_COUNT belongs to the group edit strings but, like GROUP_COUNT, has no VIEW_ or
     * ACTION_ prefix.
     */
    public static final String memberCount = "MEMBER_COUNT";

    //add contact result
    public static final String addContactResultType = "ADD_CONTACT_RESULT_TYPE";

    /**
     * SEND_MESSAGE_TYPE is followed by the short values TEXT, VOICE and IMAGE, with APP_START
     * placed between them.
     */
    public static final String sendMessageType = "SEND_MESSAGE_TYPE";
    /**
     * Short one-word values like this name no screen, so the same string can be reused across
     * different events.
     */
    public static final String text = "TEXT";
    public static final String voice = "VOICE";// voice message
    public static final String appStart = "APP_START";
    public static final String image = "IMAGE";// image

    //send message result
    public static final String sendMessageResult = "SEND_MESSAGE_RESULT";

    //setting
    public static final String viewSetting = "VIEW_SETTING";
    public static final String actionSettingSearchRadium = "ACTION_SETTING_SEARCH_RADIUM";
    public static final String actionSettingFuelType = "ACTION_SETTING_FUEL_TYPE";
    public static final String actionSettingSetProfile = "ACTION_SETTING_SET_PROFILE";
    public static final String actionSettingShareLocation = "ACTION_SETTING_SHARE_LOCATION";
    public static final String actionSettingInviteFriend = "ACTION_SETTING_INVITE_FRIEND";
    public static final String actionSettingResetAccount = "ACTION_SETTING_RESET_ACCOUNT";
    public static final String actionSettingTerms = "ACTION_SETTING_TERMS";
    public static final String actionSettingFaq = "ACTION_SETTING_FAQ";

    /**
     * RADIUS_TYPE and FUEL_TYPE break up the list of settings ACTION_ strings. Their field names
     * end in Type, like sendMessageType and termType.
     */
    public static final String radiusType = "RADIUS_TYPE";
    public static final String fuelType = "FUEL_TYPE";

    public static final String actionSettingSupport = "ACTION_SETTING_SUPPORT";
    public static final String actionSettingUpdateAccount = "ACTION_SETTING_UPDATE_ACCOUNT";
    public static final String actionSettingLogout = "ACTION_SETTING_LOGOUT";

    /**
     * The time log has one VIEW_ string for its home screen and one for history, each followed by
     * the ACTION_ strings named for that screen.
     */
    public static final String viewTimelogHome = "VIEW_TIMELOG_HOME";
    public static final String actionTimelogClock = "ACTION_TIMELOG_CLOCK";
    public static final String actionTimelogEdit = "ACTION_TIMELOG_EDIT";
    public static final String viewTimelogHistory = "VIEW_TIMELOG_HISTORY";
    public static final String actionTimelogExport = "ACTION_TIMELOG_EXPORT";
    public static final String actionTimelogClearHistory = "ACTION_TIMELOG_CLEAR_HISTORY";

    /**
     * Four VIEW_POI_ strings cover map, list, favourite and detail; the POI actions come later, in
     * the POI section.
     */
    public static final String viewPoiMap = "VIEW_POI_MAP";
    public static final String viewPoiList = "VIEW_POI_LIST";
    public static final String viewPoiFavorite = "VIEW_POI_FAVORITE";
    public static final String viewPoiDetail = "VIEW_POI_DETAIL";

    /**
     * VIEW_LOGIN comes right before the task-add actions, while ACTION_LOGIN and the login result
     * strings appear further down.
     */
    public static final String viewLogin = "VIEW_LOGIN";
    public static final String actionTaskAddSave = "ACTION_TASK_ADD_SAVE";
    public static final String actionTaskAddSubmit = "ACTION_TASK_ADD_SUBMIT";

    /**
     * Task detail actions cover accept, reject, edit, cancel, reassign, quick add, start, complete
     * and reminder, each as its own string.
     */
    public static final String viewTaskDetail = "VIEW_TASK_DETAIL";
    public static final String actionTaskAccept = "ACTION_TASK_ACCEPT";
    public static final String actionTaskReject = "ACTION_TASK_REJECT";
    public static final String actionTaskEdit = "ACTION_TASK_EDIT";
    public static final String actionTaskCancel = "ACTION_TASK_CANCEL";
    public static final String actionTaskReassign = "ACTION_TASK_REASSIGN";
    public static final String actionTaskQuickAdd = "ACTION_TASK_QUICK_ADD";
    public static final String actionTaskStart = "ACTION_TASK_START";
    public static final String actionTaskComplete = "ACTION_TASK_COMPLETE";
    public static final String actionTaskReminderSet = "ACTION_TASK_REMINDER_SET";
    /**
     * The team map strings start here without a section comment and end with ACTION_TEAM_MAP_CALL.
     */
    public static final String viewTeamMap = "VIEW_TEAM_MAP";
    public static final String actionTeamMapMapIcon = "ACTION_TEAM_MAP_MAP_ICON";
    public static final String actionTeamMapUserIcon = "ACTION_TEAM_MAP_USER_ICON";
    public static final String actionTeamMapCall = "ACTION_TEAM_MAP_CALL";
    /**
     * Login and signup result events are followed by REGISTER_RESULT_TYPE and LOGIN_RESULT_TYPE,
     * which name a kind of result rather than a screen.
     */
    public static final String actionLogin = "ACTION_LOGIN";
    public static final String actionSignupResult = "ACTION_SIGNUP_RESULT";
    public static final String actionLoginResult = "ACTION_LOGIN_RESULT";
    public static final String registerResultType = "REGISTER_RESULT_TYPE";
    public static final String loginResultType = "LOGIN_RESULT_TYPE";
    /**
     * From TYPE to OFF the strings are generic one-word names and values tied to no screen, such
     * as RESULT, SUCCESS and FAIL, YES and NO, and ON and OFF.
     */
    public static final String type = "TYPE";
    public static final String result = "RESULT";
    public static final String success = "SUCCESS";
    public static final String fail = "FAIL";
    public static final String count = "COUNT";
    public static final String yes = "YES";
    public static final String no = "NO";
    public static final String size = "SIZE";
    public static final String on = "ON";
    public static final String off = "OFF";

    // dashboard
    public static final String viewDashboard = "VIEW_DASHBOARD";
    /**
     * ACTION_DASHBOARD_TERM is followed by TERM_TYPE. Each other dashboard action names a part of
     * the app: POI, time log, team chat, account, task or map.
     */
    public static final String actionDashboardTerm = "ACTION_DASHBOARD_TERM";
    public static final String termType = "TERM_TYPE";
    public static final String actionDashboardPoi = "ACTION_DASHBOARD_POI";
    public static final String actionDashboardTimelog = "ACTION_DASHBOARD_TIMELOG";
    public static final String actionDashboardTeamchat = "ACTION_DASHBOARD_TEAMCHAT";
    public static final String actionDashboardAccount = "ACTION_DASHBOARD_ACCOUNT";
    public static final String actionDashboardTask = "ACTION_DASHBOARD_TASK";
    public static final String actionDashboardMap = "ACTION_DASHBOARD_MAP";

    //POI
    public static final String actionPoiSearch = "ACTION_POI_SEARCH";
    public static final String actionPoiDetail = "ACTION_POI_DETAIL";
    public static final String viewPoiDeal = "VIEW_POI_DEAL";
    /**
     * HAS_DEAL and DEAL_SIZE follow the deal view string and use the style without a prefix.
     */
    public static final String hasDeal = "HAS_DEAL";
    public static final String dealSize = "DEAL_SIZE";

    // account
    public static final String viewAccountLogin = "VIEW_ACCOUNT_LOGIN";
    /**
     * The account views cover login, cards, drivers, invoices, summary and the lock card screen.
     */
    public static final String viewAccountCards = "VIEW_ACCOUNT_CARDS";
    public static final String viewAccountDrivers = "VIEW_ACCOUNT_DRIVERS";
    public static final String viewAccountInvoices = "VIEW_ACCOUNT_INVOICES";
    public static final String viewAccountSummary = "VIEW_ACCOUNT_SUMMARY";
    public static final String viewLockCard = "VIEW_LOCK_CARD";

    /**
     * Account actions include login and its result, logout, fetching cards, locking and unlocking
     * a card, fetching invoices and drivers, resetting a driver id, and token expiry.
     */
    public static final String actionAccountLogin = "ACTION_ACCOUNT_LOGIN";
    public static final String actionAccountLoginResult = "ACTION_ACCOUNT_LOGIN_RESULT";
    public static final String actionAccountLogout = "ACTION_ACCOUNT_LOGOUT";
    public static final String actionAccountGetCards = "ACTION_ACCOUNT_GET_CARDS";
    public static final String actionAccountLockCard = "ACTION_ACCOUNT_LOCK_CARD";
    public static final String actionAccountUnlockCard = "ACTION_ACCOUNT_UNLOCK_CARD";
    public static final String actionAccountGetInvoices = "ACTION_ACCOUNT_GET_INVOICES";
    public static final String actionAccountGetDrivers = "ACTION_ACCOUNT_GET_DRIVERS";
    public static final String actionAccountResetDriverid = "ACTION_ACCOUNT_RESET_DRIVERID";
    public static final String actionAccountTokenExpired = "ACTION_ACCOUNT_TOKEN_EXPIRED";

    // task
    public static final String viewTaskList = "VIEW_TASK_LIST";
    /**
     * Each task list button, My Desk, Sent and Done, has its own ACTION_TASK_BTN_ string, and
     * VIEW_TASK_ADD closes the class.
     */
    public static final String actionTaskBtnMyDesk = "ACTION_TASK_BTN_MY_DESK";
    public static final String actionTaskBtnSent = "ACTION_TASK_BTN_SENT";
    public static final String actionTaskBtnDone = "ACTION_TASK_BTN_DONE";
    public static final String viewTaskAdd = "VIEW_TASK_ADD";
}
