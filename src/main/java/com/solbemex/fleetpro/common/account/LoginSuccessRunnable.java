/*
 * Finishes a successful login on the login activity's handler. It hides progress and logs a
 * success event. It then returns the bill group list as JSON text under KEY_BILLGROUP_INFO with
 * RESULT_OK to whichever activity started the login, and closes the login screen.
 */
package com.solbemex.fleetpro.common.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class LoginSuccessRunnable implements Runnable {
    final AccountLoginCallback owner;
    final BillGroupList billGroups;
    
    LoginSuccessRunnable(AccountLoginCallback owner, BillGroupList billGroups) {
        this.owner = owner;
        this.billGroups = billGroups;
    }
    
    @Override
    public void run() {
        owner.loginActivity.dismissProgress();
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_LOGIN_RESULT", "RESULT", "SUCCESS");
        
        Intent resultIntent = new Intent();
        // The JSON text's character count is appended to the tag in a verbose log; a
        // 5000-character list logs the tag followed by 5000. The extra carries the same text.
        StringBuffer buffer = new StringBuffer(billGroups.toJson());
        Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + buffer.length());
        resultIntent.putExtra("KEY_BILLGROUP_INFO", buffer.toString());
        
        owner.loginActivity.setResult(Activity.RESULT_OK, resultIntent);
        owner.loginActivity.finish();
    }
}
