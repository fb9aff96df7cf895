/*
 * Handles the reply to AppSettings2.loadWelcomeTemplates. On success, it parses and stores the
 * replaceable attributes and fills the company-name placeholder in each SMS and email template. It
 * then hands both texts to saveInviteTemplates. A failed call or an unsuccessful result is only
 * logged.
 */
package com.solbemex.fleetpro.common.settings;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.request.ReplaceableAttribute;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;

import org.json.JSONArray;
import org.json.JSONObject;

class TemplateResponseHandler extends BaseNetworkProListener {

    final AppSettings2 settings;

    TemplateResponseHandler(AppSettings2 settings) {
        this.settings = settings;
    }

    @Override
    public void onFailed(String errorStr) {
        Log.v(MobileNowApp.TAG_APP,MobileNowApp.TAG_ERROR+errorStr);
    }

    @Override
    public void onSuccessed(String resultStr) {
        try {
            JSONObject jsonObject = new JSONObject(resultStr).getJSONObject("result");
            if (jsonObject.getBoolean("success")) {
                JSONArray templateArray = jsonObject.getJSONArray("templateList");
                // getJSONObject throws if the key is absent, and the catch below then skips the
                // templates entirely.
                JSONObject replaceableObj = jsonObject.getJSONObject("replaceableAttribute");
                settings.replaceableAttribute = ReplaceableAttribute.fromJson(replaceableObj.toString());
                // Stored before the templates are examined, so the attributes are kept even if a
                // later template lookup throws.
                AppStorage.getInstance().putString(AppSettings2.EMAIL_INVITE_TEMPLATE_PREF_KEY, settings.replaceableAttribute.toJson());

                String smsText = null;
                String emailText = null;
                // If the list holds several entries of one type, the last one wins.
                for (int i = 0; i < templateArray.length(); i++) {
                    JSONObject template = templateArray.getJSONObject(i);
                    String templateType = template.getString("templateType");

                    // Only SMS and EMAIL templates are used; entries of other types are ignored.
                    if (templateType != null && AppSettings2.TYPE_SMS.equals(templateType)) {
                        smsText = template.getString("content");
                        smsText = smsText.replace(AppSettings2.PLACEHOLDER_COMPANY_NAME, settings.replaceableAttribute.getCompanyName());
                    } else if (templateType != null && AppSettings2.TYPE_EMAIL.equals(templateType)) {
                        emailText = template.getString("content");
                        emailText = emailText.replace(AppSettings2.PLACEHOLDER_COMPANY_NAME, settings.replaceableAttribute.getCompanyName());
                    }
                }
                // Both types must be present; a reply with only one of them keeps the previously
                // stored pair.
                if (smsText != null && emailText != null) {
                    settings.saveInviteTemplates(smsText, emailText);
                }
            } else {
                if (jsonObject.has("error")) {
                    String error = jsonObject.getJSONObject("error").getString("message");
                    Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_ERROR+error);
                }
            }
        } catch (Exception e) {
            // Any JSON error, including a missing key, is printed and swallowed; fields set before
            // it stay set.
            e.printStackTrace();
        }
    }

}
