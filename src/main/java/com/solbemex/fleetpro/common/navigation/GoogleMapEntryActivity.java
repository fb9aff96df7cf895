/*
 * Activity form of the Google Maps not-found screen, built on the naventry layout with a message,
 * a Continue button and a Cancel button. onCreate fills in the message and wires the buttons.
 * Continue goes to MapCheckClickListener, which calls isMapsInstalled and calls openMarket only
 * when that returns false. Cancel goes to ActivityCancelClickListener, which finishes the
 * activity.
 */
package com.solbemex.fleetpro.common.navigation;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

public class GoogleMapEntryActivity extends BaseActivity { 
  public static final String mapsPackage = "com.google.android.apps.maps";
  public static final String marketUrl = "market://search?q=" + mapsPackage;

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    
    setTitle(R.string.TITLE_NAVIGATION);
    setContentView(R.layout.naventry);
    
    //Initialize the Message
    StringBuffer mbuff = new StringBuffer();
    // The message is the not-found text and the install text, separated by one blank line.
    mbuff.append(getString(R.string.NAVENTRY_GOOGLE_MAPS_NOT_FOUND))
         .append("\n\n")
         .append(getString(R.string.NAVENTRY_NEW_TN_INSTALL));
    TextView tv = (TextView) findViewById(R.id.naventrymessage);
    tv.setText(mbuff.toString());
    
    Button btn = (Button) findViewById(R.id.continubtn);
    btn.setOnClickListener(new MapCheckClickListener(this));
    btn = (Button) findViewById(R.id.cancelbtn);
    btn.setOnClickListener(new ActivityCancelClickListener(this));
    
  }
  
  final void openMarket() {
    AppUtils.startActivityWithAction("android.intent.action.VIEW", marketUrl);
  }
  
  final boolean isMapsInstalled() {
    boolean bExists = true;

    PackageManager pm = this.getPackageManager();
    // The package is tested by looking up its ApplicationInfo with no flags, and
    // NameNotFoundException means it is absent.
    try {
      pm.getApplicationInfo(mapsPackage, 0);
    } catch (PackageManager.NameNotFoundException nnfe) {
      // Exception thrown: package doesn't exist!
      bExists = false;
    }
    return bExists;
  }
  
}
