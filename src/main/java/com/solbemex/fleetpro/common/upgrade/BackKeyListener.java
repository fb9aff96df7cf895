/*
 * Dialog key listener for the forced-upgrade dialog. On the back key it cancels the dialog, which
 * fires that dialog's cancel listener, and returns true so the key is consumed.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final UpdateDialogRunnable owner;

	BackKeyListener(UpdateDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean keyBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keyBack = true;
			dialog.cancel();
		}
		return keyBack;
	}
}
