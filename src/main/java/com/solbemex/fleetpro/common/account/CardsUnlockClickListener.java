/*
 * Handles confirming a card lock action from CardsActivity. Without a usable session, an expired
 * token is cleared and a dialog offers login through CardsSessionExpiredListener. Otherwise login
 * opens directly with request code 7. With a session, it refreshes the token base, shows a
 * processing message and requests lock status for this card alone.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.Card;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

import java.util.ArrayList;

class CardsUnlockClickListener implements DialogInterface.OnClickListener {
    final CardsActivity activity;

    final Card card;

    CardsUnlockClickListener(CardsActivity activity, Card card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


        if (AccountSession.getInstance().needsLogin()) {

            // Expiry is checked only once login is needed, which separates an expired session from
            // one that never logged in.
            if (AccountSession.getInstance().isTokenExpired()) {
                AccountSession.getInstance().clearToken();

                AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");

                activity.showOptionDialog(activity.getResources().getString(R.string.info),
                        activity.getResources().getString(R.string.session_expire_warning),
                        new CardsSessionExpiredListener(this));

            } else {
                // redirect to login

                Intent loginIntent = new Intent(activity, AccountLoginActivity.class);

                activity.startActivityForResult(loginIntent, 7);
            }

        } else {

            AccountSession.getInstance().refreshTokenBase();

            activity.showMessageResource(R.string.processing, false);

            // requestLockStatus takes a list, so the single card is wrapped in a one-element list.
            ArrayList<Card> selectedCard = new ArrayList<>();
            selectedCard.add(card);

            activity.requestLockStatus(selectedCard);
        }
    }
}
