/*
 * Runs the success path of the drivers request. It hides the progress indicator and opens
 * DriversActivity, passing the customer list as JSON.
 */
package com.solbemex.fleetpro.common.account;

import android.content.Intent;

import com.solbemex.fleetpro.common.account.model.CustomerList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class DriversLoadedRunnable implements Runnable {
    final DriversRequestCallback outer;
    final CustomerList customers;

    DriversLoadedRunnable(DriversRequestCallback outer, CustomerList customers) {
        this.outer = outer;
        this.customers = customers;
    }

    @Override
    public void run() {
        this.outer.fragment.dismissProgress();

        Intent intent = new Intent(this.outer.fragment.getActivity(), DriversActivity.class);
        // With a null list the activity still starts, but without the KEY_CUSTOMER_INFO extra and
        // with no success analytics event.
        if (this.customers != null) {
            intent.putExtra("KEY_CUSTOMER_INFO", this.customers.toJson());
            // COUNT is the driver count turned into text, e.g. 5 drivers gives "5".
            AnalyticsTracker.logEventWithParams("ACTION_ACCOUNT_GET_DRIVERS", "RESULT", "SUCCESS", "COUNT", "" + this.customers.getDrivers().size());
        }
        this.outer.fragment.startActivity(intent);
    }
}
