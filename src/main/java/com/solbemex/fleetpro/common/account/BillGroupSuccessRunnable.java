/*
 * Runs on the fragment's handler once bill groups load; it stores the list on the fragment before
 * filling the spinner and the summary counts from it.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.account.model.BillGroupList;

class BillGroupSuccessRunnable implements Runnable {

	final BillGroupRequestCallback owner;
	final BillGroupList list;

	BillGroupSuccessRunnable(BillGroupRequestCallback owner, BillGroupList list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgress();
		owner.fragment.billGroupList = this.list;
		owner.fragment.setupBillGroupSpinner(this.list);
		owner.fragment.showSummaryCounts(this.list);
	}
}
