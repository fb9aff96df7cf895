/*
 * Dialog listener created by CustomerErrorRunnable; it reaches the fragment through its owner
 * chain and starts login with request code 2.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;

class RetryDialogClickListener implements
		DialogInterface.OnClickListener {

	final CustomerErrorRunnable owner;

	RetryDialogClickListener(CustomerErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.fragment
				.startLoginForResult(2);
	}
}
