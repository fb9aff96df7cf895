/*
 * Finishes a successful lock on the activity's handler: it hides progress, logs the chosen
 * reason's lockReason as the event type when a reason is set, then returns the card-status map.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

import java.util.HashMap;

class LockCardSuccessRunnable implements Runnable {

	final LockCardRequestCallback owner;
	final HashMap cardMap;
	LockCardSuccessRunnable(LockCardRequestCallback owner, HashMap cardMap) {
		this.owner = owner;
		this.cardMap = cardMap;
	}

	@Override
	public void run() {
		owner.activity.dismissProgress();
		if (owner.activity.selectedReason != null) {
			AnalyticsTracker.logEventWithParams(
					"ACTION_ACCOUNT_LOCK_CARD", "RESULT", "SUCCESS",
					"TYPE", owner.activity.selectedReason.lockReason);
		}
		owner.activity.returnLockedCards(cardMap);
	}

}
