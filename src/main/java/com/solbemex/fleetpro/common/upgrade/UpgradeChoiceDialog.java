/*
 * Extends UpgradeDialog with a layout of its own and two setters; each setter labels a button and
 * wraps the caller's listener.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.solbemex.fleetpro.common.R;

/**
 * The optional upgrade prompt: the upgrade dialog with two more buttons, skip this version and
 * remind later, from the upgradechoicedialog layout. Each button runs its listener and then
 * dismisses the dialog.
 */
public class UpgradeChoiceDialog extends UpgradeDialog {
	public UpgradeChoiceDialog(Activity activity) {
		super(activity);
		// Any content the superclass constructor set is replaced by this layout, so both extra
		// buttons must exist in it.
		setContentView(R.layout.upgradechoicedialog);
	}

	public void setNoThisVersionButton(int textResId,
			View.OnClickListener listener) {
		// Either setter may be called again; the later text and listener replace the earlier ones.
		Button button = (Button) this.findViewById(R.id.nothisversion);
		button.setText(textResId);
		button.setOnClickListener(new DismissingClickListener(this, listener));
	}

	public void setRemindLaterButton(int textResId,
			View.OnClickListener listener) {
		Button button = (Button) this.findViewById(R.id.remindlater);
		button.setText(textResId);
		button.setOnClickListener(new DismissingClickListener(this, listener));
	}
}
