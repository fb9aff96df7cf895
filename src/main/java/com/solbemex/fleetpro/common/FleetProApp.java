package com.solbemex.fleetpro.common;

import java.util.Locale;

/**
 * The app's Application: fills AppProfile and the push sender id, then runs MobileNowApp's start.
 */
public class FleetProApp extends MobileNowApp {

    @Override
    public void onCreate() {
        // Before super.onCreate, which registers for push and may send the first requests; the
        // secure token reads the client id and secret once, at its first use.
        initialize();
        super.onCreate();
    }

    @Override
    protected void initialize() {
        GCM_SENDER_ID = "fleetpro-dev-sender";

        AppProfile profile = AppProfile.getInstance();
        profile.setToken("fleetpro-dev-analytics-key");
        // Sent to the server as the applicationVersion, which names the app (as User and
        // CompanyAdmin default to FUELMAN_PRO).
        profile.setDeviceId(FUELMAN_PRO_KEY);
        // The X_Secure_Token client id and secret.
        profile.setUserName("fleetpro-dev-client");
        profile.setCompanyId("fleetpro-dev-secret");
        profile.setLanguage(Locale.getDefault().getLanguage());
    }
}
