/*
 * Confirms a card lock: while the session holds an unexpired token it locks the card at once;
 * otherwise login with request code 8 comes first.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.LockReason;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class LockCardDialogClickListener implements
		DialogInterface.OnClickListener {

	final LockCardActivity activity;
	final String cardNumber;
	final LockReason reason;

	LockCardDialogClickListener(LockCardActivity activity, String cardNumber,
			LockReason reason) {
		this.activity = activity;
		this.cardNumber = cardNumber;
		this.reason = reason;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AccountSession.getInstance().needsLogin()) {
			// An expired token is cleared and the user is warned, and LoginRedirectClickListener
			// then opens login. A session that was never logged in opens AccountLoginActivity
			// straight away.
			if (AccountSession.getInstance().isTokenExpired()) {
				AccountSession.getInstance().clearToken();
				AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
				activity.showConfirmDialog(
						activity.getResources().getString(R.string.info),
						activity.getResources().getString(
								R.string.session_expire_warning),
						new LoginRedirectClickListener(this));
			} else {
				Intent intent = new Intent(activity, AccountLoginActivity.class);
				activity.startActivityForResult(intent, 8);
			}
		} else {
			activity.lockCard(this.cardNumber, this.reason);
		}
	}

}
