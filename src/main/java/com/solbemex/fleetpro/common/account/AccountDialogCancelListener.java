/*
 * Dialog button handler that, whichever button index arrives, asks the account fragment to start
 * login with request code 4.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;

class AccountDialogCancelListener implements
		DialogInterface.OnClickListener {

	final AccountFragment fragment;

	AccountDialogCancelListener(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment
				.startLoginForResult(4);
	}
}
