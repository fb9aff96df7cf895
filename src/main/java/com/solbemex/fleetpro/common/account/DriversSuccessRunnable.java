/*
 * Posted by DriversResponseHandler after a successful drivers reply; it dismisses progress and
 * opens DriversActivity. The customer list is passed as JSON under "KEY_CUSTOMER_INFO", and a
 * success event records its driver count. With a null list the activity still opens, with neither
 * the extra nor the event.
 */
package com.solbemex.fleetpro.common.account;

import android.content.Intent;

import com.solbemex.fleetpro.common.account.model.CustomerList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class DriversSuccessRunnable implements Runnable {
    final CustomerList customerList;
    final DriversResponseHandler handler;


    DriversSuccessRunnable(DriversResponseHandler handler, CustomerList cl) {
        this.handler = handler;
        this.customerList = cl;
    }

    @Override
    public void run() {
        this.handler.activity.dismissProgress();
        Intent driversIntent = new Intent(this.handler.activity, DriversActivity.class);

        if (this.customerList != null) {
            driversIntent.putExtra("KEY_CUSTOMER_INFO", this.customerList.toJson());
            AnalyticsTracker.logEventWithParams("ACTION_ACCOUNT_GET_DRIVERS", "RESULT", "SUCCESS", "COUNT", "" + this.customerList.getDrivers().size()) ;

        }

        handler.activity.startActivity(driversIntent);
    }
}
