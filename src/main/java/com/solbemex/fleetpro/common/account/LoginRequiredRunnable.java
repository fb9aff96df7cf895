/*
 * Shows a bill-group failure as a login prompt on the fragment's handler: a fixed login notice is
 * appended to the server or generic message, and the dialog listener starts login with code 1.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;

class LoginRequiredRunnable implements Runnable {

	final BillGroupRequestCallback owner;
	final String message;

	LoginRequiredRunnable(BillGroupRequestCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgress();
		String title = owner.fragment.getResources().getString(R.string.error);
		String message = this.message + "\n You need login again!";
		owner.fragment.showTwoButtonDialog(title, message, null,
				(dialog, which) -> owner.fragment.startLoginForResult(1));
	}
}
