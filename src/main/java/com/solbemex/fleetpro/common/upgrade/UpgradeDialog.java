/*
 * Untitled dialog built from the forceupgradedialog layout. Its title, message and single upgrade
 * button are filled through the setters, which write into views of that layout.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;

public class UpgradeDialog extends Dialog {
	public UpgradeDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, or Android rejects the window
		// feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forceupgradedialog);
	}

	/**
	 * Overridden because the window title is removed. The title goes into the layout's alertTitle
	 * view instead.
	 */
	@Override
	public void setTitle(int titlResId) {
		TextView tv = (TextView) this.findViewById(R.id.alertTitle);
		tv.setText(titlResId);
	}

	public void setTitleText(String title) {
		TextView tv = (TextView) this.findViewById(R.id.alertTitle);
		tv.setText(title);
	}

	public void setMessageRes(int messageResId) {
		TextView tv = (TextView) this.findViewById(R.id.message);
		tv.setText(messageResId);
	}

	public void setMessageText(String message) {
		TextView tv = (TextView) this.findViewById(R.id.message);
		tv.setText(message);
	}

	/**
	 * The listener is wrapped in DismissingClickListener, so every click runs it and then closes
	 * this dialog.
	 */
	public void setUpgradeButton(int textResId,
			View.OnClickListener okListener) {
		Button button = (Button) this.findViewById(R.id.upgradenow);
		button.setText(textResId);
		button.setOnClickListener(new DismissingClickListener(this,
				okListener));
	}

}
