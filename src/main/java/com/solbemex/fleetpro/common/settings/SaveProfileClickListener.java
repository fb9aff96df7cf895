/*
 * Save-profile click handler. With the network available, it reads the nickname from the account
 * field and stores it in the session. It then logs an analytics event and sends a message query
 * whose reply goes to the activity's imageCallback, showing a waiting message meanwhile.
 */
package com.solbemex.fleetpro.common.settings;

import android.view.View;
import android.widget.EditText;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.util.AppUtils;

class SaveProfileClickListener implements View.OnClickListener {

    final UpdateActivity activity;

    SaveProfileClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a network, only a warning is shown; nothing is read or sent.
        if (AppUtils.isNetworkUnavailable()) {
            activity.showWarning(activity.getString(R.string.no_network));
        } else {
            EditText editText6 = (EditText) activity.findViewById(R.id.account);
            String nickname = editText6.getText().toString();
            // Nicknames shorter than three characters are refused: "Al" shows the no-user-name
            // error, while "Ali" is accepted. Whitespace is not trimmed, so three spaces pass.
            if (nickname != null && nickname.length() >= 3) {
                UserSession.getInstance().setNickname(nickname);
                AnalyticsTracker.logEvent("ACTION_SETTING_SET_PROFILE");
                ApiClient.getInstance().sendMessageQuery(AppUtils.joinPhoneNumbers(), activity.imageCallback);
                activity.showMessageResource(R.string.waiting, false);
            } else {
                activity.showError(activity.getString(R.string.no_user_name));
            }
        }
    }
}
