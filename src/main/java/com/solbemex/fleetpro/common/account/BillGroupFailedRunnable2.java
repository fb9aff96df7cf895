/*
 * Posted on the fragment's handler when the bill-group request fails; it hides progress and shows
 * the raw failure text.
 */
package com.solbemex.fleetpro.common.account;

class BillGroupFailedRunnable2 implements Runnable {

	final BillGroupRequestCallback owner;
	final String message;

	BillGroupFailedRunnable2(BillGroupRequestCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgress();
		owner.fragment.showMessage(message);
	}
}
