/*
 * Holds app-wide settings in one eagerly created instance. Point-of-interest search distance, fuel
 * type and a default-alert flag live in a private SharedPreferences file. SMS and email invite
 * templates and their replaceable attributes live in AppStorage. loadWelcomeTemplates asks
 * ApiClient for both welcome templates, and TemplateResponseHandler parses the reply, fills
 * replaceableAttribute and calls saveInviteTemplates. getSmsInviteText and getEmailInviteText then
 * read the stored templates and fill in the manager name and a password prompt for the current
 * session user.
 */
package com.solbemex.fleetpro.common.settings;

import android.content.SharedPreferences;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.request.ReplaceableAttribute;
import com.solbemex.fleetpro.common.request.TemplateList;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;

import org.apache.commons.lang3.StringUtils;

public class AppSettings2 {

    public final static String PLACEHOLDER_COMPANY_NAME = "${company.companyName}";
    public final static String PLACEHOLDER_MANAGER_NAME = "${companyManager.userName}";
    public final static String PLACEHOLDER_RECEIVER_NAME = "${receiverName}";
    public final static String PLACEHOLDER_RECEIVER_PTN = "${receiverUser.ptn}";
    public final static String PLACEHOLDER_RECEIVER_EMAIL = "${receiverUser.email}";
    public final static String PLACEHOLDER_RECEIVER_PASSWORD = "${receiverUser.password}";
    public static final String TEXT_YOUR_PHONE_NUMBER = "[Your Phone Number]";
    public static final String TEXT_YOUR_EMAIL = "[Your Email]";
    public static final String TEXT_YOUR_PASSWORD = "[Your password]";

    public static final String TYPE_EMAIL = "EMAIL";
    public static final String TYPE_SMS = "SMS";

    public static final String WELCOME_EMAIL_WORKER_TYPE = "EMAIL_WELCOME_WORKER";
    public static final String WELCOME_SMS_WORKER_TYPE = "SMS_WELCOME_WORKER";


    public final static String SETTINGS_PREFS_NAME = "com.solbemex.fleetpro.common.settings";

    public final static String SMS_INVITE_TEMPLATE_KEY = "KEY_SMS_INVITE_TEMPLATE";
    /**
     * Storage key of the email template; the replaceable-attribute JSON has its own key below.
     */
    public static final String EMAIL_INVITE_TEMPLATE_KEY = "KEY_EMAIL_INVITE_TEMPLATE";
    public static final String EMAIL_INVITE_TEMPLATE_PREF_KEY = "KEY_EMAIL_INVITE_TEMPLATE_PREF";
    /**
     * Created during class initialisation, so the constructor's AppStorage reads run the first
     * time any member of this class is touched; AppStorage must already be usable at that point.
     */
    private static AppSettings2 INSTANCE = new AppSettings2();

    /**
     * Built with this instance, so template replies write straight into replaceableAttribute and
     * the invite templates of the singleton.
     */
    RequestManager.ResponseCallback templateCallback = new TemplateResponseHandler(this);
    /**
     * Stays null until stored JSON exists or a successful template reply arrives.
     */
    ReplaceableAttribute replaceableAttribute;
    private String smsInviteTemplate;
    private String emailInviteTemplate;

    private AppSettings2() {
        smsInviteTemplate = AppStorage.getInstance().getString(SMS_INVITE_TEMPLATE_KEY);
        emailInviteTemplate = AppStorage.getInstance().getString(EMAIL_INVITE_TEMPLATE_KEY);

        // The replaceable-attribute JSON is parsed only when it is non-null.
        String json = (String) AppStorage.getInstance().get(EMAIL_INVITE_TEMPLATE_PREF_KEY);
        if (json != null) {
            replaceableAttribute = ReplaceableAttribute.fromJson(json);
        }
    }

    public static AppSettings2 getInstance() {
        return INSTANCE;
    }

    public String getSearchDistance() {
        SharedPreferences searchSharePrefs = MobileNowApp.getInstance().getSharedPreferences(SETTINGS_PREFS_NAME, MobileNowApp.MODE_PRIVATE);
        // When nothing has been saved, the default "5" is returned; getSearchDistanceLabel looks
        // this string up in the values resource array.
        return searchSharePrefs.getString("poi_search_preference_distance", "5");
    }

    public String getSearchDistanceLabel() {
        String[] distances = MobileNowApp.getInstance().getResources().getStringArray(R.array.poi_search_distance_entries);
        String[] values = MobileNowApp.getInstance().getResources().getStringArray(R.array.poi_search_distance_val);
        // The index found among the values is used directly on the labels array, so both arrays
        // must list their entries in the same order. A stored value that is not among the values
        // yields index 0 and the first label.
        int index = indexOfValue(values, this.getSearchDistance());
        return distances[index];
    }

    public void setSearchDistance(String distance) {
        SharedPreferences sharedPreferences = MobileNowApp.getInstance().getSharedPreferences(SETTINGS_PREFS_NAME, MobileNowApp.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("poi_search_preference_distance", distance);
        // commit writes synchronously, so the new value is persisted before this method returns.
        editor.commit();
    }

    public String getFuelType() {
        SharedPreferences searchSharePrefs = MobileNowApp.getInstance().getSharedPreferences(SETTINGS_PREFS_NAME, MobileNowApp.MODE_PRIVATE);
        // The default is the localized regular-fuel string, read from resources on every call.
        return searchSharePrefs.getString("poi_search_preference_fueltype", MobileNowApp.getInstance().getResources().getString(R.string.fuel_regular));
    }

    public void setFuelType(String fuelType) {
        SharedPreferences sharedPreferences = MobileNowApp.getInstance().getSharedPreferences(SETTINGS_PREFS_NAME, MobileNowApp.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("poi_search_preference_fueltype", fuelType);
        editor.commit();
    }


    public boolean isDefaultAlert() {
        SharedPreferences searchSharePrefs = MobileNowApp.getInstance().getSharedPreferences(SETTINGS_PREFS_NAME, MobileNowApp.MODE_PRIVATE);
        // Defaults to true when the flag has never been set.
        return searchSharePrefs.getBoolean("task_preference_defualt_alert", true);
    }

    public void setDefaultAlert(boolean defaultAlert) {
        SharedPreferences sharedPreferences = MobileNowApp.getInstance().getSharedPreferences(SETTINGS_PREFS_NAME, MobileNowApp.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("task_preference_defualt_alert", defaultAlert);
        editor.commit();
    }

    public String getSmsInviteText() {
        // Re-read from storage on every call, so a template saved after construction is picked up
        // and the cached field is refreshed.
        smsInviteTemplate = AppStorage.getInstance().getString(SMS_INVITE_TEMPLATE_KEY);
        if (smsInviteTemplate == null) return null;
        User user = UserSession.getInstance().getUser();
        // Requires a logged-in user; a null user makes this call throw.
        String result = smsInviteTemplate.replace(PLACEHOLDER_MANAGER_NAME, managerName(user));
        // String.replace substitutes every occurrence, and the password placeholder becomes a
        // literal prompt. The receiver-name placeholder is left untouched in SMS text.
        result = result.replace(PLACEHOLDER_RECEIVER_PASSWORD,TEXT_YOUR_PASSWORD);
        return result;
    }

    public String getEmailInviteText() {
        emailInviteTemplate = AppStorage.getInstance().getString(EMAIL_INVITE_TEMPLATE_KEY);
        if (emailInviteTemplate == null) return null;
        User user = UserSession.getInstance().getUser();
        String result = emailInviteTemplate.replace(PLACEHOLDER_MANAGER_NAME, managerName(user));
        result = result.replace(PLACEHOLDER_RECEIVER_PASSWORD, TEXT_YOUR_PASSWORD);
        // Unlike the SMS text, the receiver name is blanked here. For example, "Hi
        // ${receiverName}, ${companyManager.userName} invited you" with manager first name Ann
        // becomes "Hi , Ann invited you".
        result = result.replace(PLACEHOLDER_RECEIVER_NAME, "");
        return result;
    }

    /**
     * The first name, else the user name (or email): a manager who signed up in the app has no
     * first name.
     */
    static String managerName(User user) {
        // defaultString turns a null user name into "", so the manager placeholder is then simply
        // removed; replace would throw on a null replacement.
        return user.getFirstName() != null ? user.getFirstName() : StringUtils.defaultString(user.getUserName());
    }

    public void saveInviteTemplates(String sms, String email) {
        // Nothing changes only when both are null. If just one is null, its field is still set to
        // null and putString is still called with null for its key.
        if (sms == null && email == null) return;
        this.smsInviteTemplate = sms;
        this.emailInviteTemplate = email;
        AppStorage.getInstance().putString(SMS_INVITE_TEMPLATE_KEY, sms);
        AppStorage.getInstance().putString(EMAIL_INVITE_TEMPLATE_KEY, email);
    }

    /**
     * Scans from the end, so with duplicate values the last index wins. A null array, a null value
     * or no match all give 0, which callers use as a first-entry fallback. A null element inside
     * the array would throw.
     */
    public int indexOfValue(String[] array, String value) {
        if (array == null || value == null) return 0;
        for (int i = array.length - 1; i >= 0; i--) {
            if (array[i].equals(value)) {
                return i;
            }
        }

        return 0;
    }

    public void loadWelcomeTemplates() {
        // Requests the SMS and email worker welcome templates in one call. The reply goes to
        // templateCallback, which replaces the stored invite templates only if both types come
        // back.
        TemplateList[] templateLists = new TemplateList[2];
        templateLists[0] = new TemplateList(WELCOME_SMS_WORKER_TYPE, TYPE_SMS);
        templateLists[1] = new TemplateList(WELCOME_EMAIL_WORKER_TYPE, TYPE_EMAIL);
        ApiClient.getInstance().getTemplate(templateLists, templateCallback);
    }


}
