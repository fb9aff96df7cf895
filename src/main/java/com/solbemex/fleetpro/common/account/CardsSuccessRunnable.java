/*
 * Posted by CardsResponseHandler after a successful cards reply; it dismisses progress and opens
 * CardsActivity. The customer list travels as JSON under "KEY_CUSTOMER_INFO", along with a success
 * event counting its cards. When the list is null the activity still starts, with neither the
 * extra nor the event.
 */
package com.solbemex.fleetpro.common.account;

import android.content.Intent;

import com.solbemex.fleetpro.common.account.model.CustomerList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class CardsSuccessRunnable implements Runnable {
    final CustomerList customerList;
    final CardsResponseHandler handler;

    CardsSuccessRunnable(CardsResponseHandler handler, CustomerList cl) {
        this.handler = handler;
        this.customerList = cl;
    }

    @Override
    public void run() {
        handler.activity.dismissProgress();

        Intent cardsIntent = new Intent(handler.activity, CardsActivity.class);

        if (customerList != null) {
            cardsIntent.putExtra("KEY_CUSTOMER_INFO", customerList.toJson());
            AnalyticsTracker.logEventWithParams("ACTION_ACCOUNT_GET_CARDS", "RESULT", "SUCCESS", "COUNT", "" + customerList.getCards().size()) ;

        }

        handler.activity.startActivity(cardsIntent);
    }
}
