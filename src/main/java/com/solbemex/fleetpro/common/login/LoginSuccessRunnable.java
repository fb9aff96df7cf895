/*
 * Posted by LoginCallback after a successful login. On the handler's thread it hides the progress,
 * logs a SUCCESS login result to analytics and opens the main screen.
 */
package com.solbemex.fleetpro.common.login;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class LoginSuccessRunnable implements Runnable {
    final LoginCallback callback;

    LoginSuccessRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.dismissProgress();
        AnalyticsTracker.logEventWithParam("ACTION_LOGIN_RESULT", "LOGIN_RESULT_TYPE", "SUCCESS");
        this.callback.activity.openMainScreen();
    }
}
