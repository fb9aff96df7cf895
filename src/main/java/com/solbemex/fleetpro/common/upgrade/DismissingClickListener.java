/*
 * Click wrapper used by UpgradeDialog's button: it runs the given listener first and only then
 * dismisses the dialog.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.view.View;

class DismissingClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;
	final View.OnClickListener listener;

	DismissingClickListener(UpgradeDialog dialog,
			View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	@Override
	public void onClick(View v) {
		listener.onClick(v);
		dialog.dismiss();
	}
}
