/*
 * Full-screen forced-upgrade screen: it logs a request event through FlurryAgent and shows the
 * installed version name. Its button opens the store page for this package and exits the app.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.flurry.android.FlurryAgent;

public class ForceUpgradeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlurryAgent.logEvent("FORCE_UPGRADE_REQUEST");

		setTitle(R.string.TITLE_UPGRADE);
		setContentView(R.layout.forceupgrade);

		TextView currentVersionView = (TextView) findViewById(R.id.currentversion);
		// The shown text is the MSG_CURRENT_VERSION string, a space, then the installed version
		// name.
		StringBuffer currentVersionStr = new StringBuffer(
				getString(R.string.MSG_CURRENT_VERSION)).append(' ').append(
				AppUtils.getVersionName());
		currentVersionView.setText(currentVersionStr.toString());
		Button upgradeBtn = (Button) findViewById(R.id.upgradenow);
		upgradeBtn.setOnClickListener(new UpgradeClickListener(this));
	}

	final void startUpgrade() {
		UpdateChecker.openMarketPage();
		MobileNowApp.getInstance().exitApp();
	}
	
	/**
	 * super is not called. Back logs a cancel event and exits the whole app instead of just
	 * leaving this screen.
	 */
	@Override
	public void onBackPressed() {
		FlurryAgent.logEvent("FORCE_UPGRADE_CANCEL");
		MobileNowApp.getInstance().exitApp();
	}
}
