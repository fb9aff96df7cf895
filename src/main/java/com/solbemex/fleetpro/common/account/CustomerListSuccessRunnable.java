/*
 * Opens CardsActivity once the card list arrives, passing the list as JSON under KEY_CUSTOMER_INFO
 * and logging its card count.
 */
package com.solbemex.fleetpro.common.account;

import android.content.Intent;

import com.solbemex.fleetpro.common.account.model.CustomerList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class CustomerListSuccessRunnable implements Runnable {

	final CustomerListRequestCallback owner;
	final CustomerList list;

	CustomerListSuccessRunnable(CustomerListRequestCallback owner,
			CustomerList list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgress();
		Intent intent = new Intent(owner.fragment.getActivity(),
				CardsActivity.class);
		// A null list still starts CardsActivity, only without KEY_CUSTOMER_INFO and without the
		// success event.
		if (list != null) {
			intent.putExtra("KEY_CUSTOMER_INFO", list.toJson());
			AnalyticsTracker
					.logEventWithParams(
							"ACTION_ACCOUNT_GET_CARDS",
							"RESULT",
							"SUCCESS",
							"COUNT",
							String.valueOf(list.getCards().size()));
		}
		owner.fragment.startActivity(intent);
	}

}
