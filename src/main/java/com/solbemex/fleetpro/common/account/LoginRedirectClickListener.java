/*
 * Acknowledging the session-expired warning opens AccountLoginActivity for a result with request
 * code 8, the code LockCardDialogClickListener also uses for a direct login.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectClickListener implements DialogInterface.OnClickListener {

	final LockCardDialogClickListener parent;

	LoginRedirectClickListener(LockCardDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.parent.activity,
				AccountLoginActivity.class);
		this.parent.activity.startActivityForResult(intent, 8);
	}

}
