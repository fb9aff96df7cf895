/*
 * Fragment form of the Google Maps not-found screen, inflating the same naventry layout as the
 * activity version. onCreateView sets the message and attaches FragmentMapCheckClickListener and
 * FragmentCancelClickListener. Those listeners call back into isMapsInstalled, openMarket and the
 * callback field. Cancel reports 0 through the callback given to the constructor, or through the
 * host activity when none was given.
 */
package com.solbemex.fleetpro.common.navigation;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseFragment;
import com.solbemex.fleetpro.common.util.AppUtils;

public class GoogleMapEntryFragment extends BaseFragment { 
  public static final String mapsPackage = "com.google.android.apps.maps";
  public static final String marketUrl = "market://search?q=" + mapsPackage;
 
  /**
   * The callback is handed to BaseFragment, and FragmentCancelClickListener reads it when Cancel
   * is pressed.
   */
  public GoogleMapEntryFragment(FragmentCallback _callback) {
    super(_callback);
  }

  /**
   * Used when the framework recreates the fragment; Cancel then reports to the host activity.
   */
  public GoogleMapEntryFragment() {
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.naventry, container, false);
  
    StringBuffer mbuff = new StringBuffer();
    // Builds the same text as the activity version: the not-found message, a blank line, then the
    // install message.
    mbuff.append(getString(R.string.NAVENTRY_GOOGLE_MAPS_NOT_FOUND))
         .append("\n\n")
         .append(getString(R.string.NAVENTRY_NEW_TN_INSTALL));
    TextView tv = (TextView) findCachedView(R.id.naventrymessage);
    tv.setText(mbuff.toString());
    
    Button btn = (Button) findCachedView(R.id.continubtn);
    btn.setOnClickListener(new FragmentMapCheckClickListener(this));
    btn = (Button) findCachedView(R.id.cancelbtn);
    btn.setOnClickListener(new FragmentCancelClickListener(this));
    
    return rootView;
  }
 
  final void openMarket() {
    AppUtils.startActivityWithAction("android.intent.action.VIEW", marketUrl);
  }
  
  final boolean isMapsInstalled() {
    boolean bExists = true;

    // getActivity() returns null while the fragment is detached, so this lookup only works while
    // it is attached, as during a button click.
    PackageManager pm = getActivity().getPackageManager();
    try {
      pm.getApplicationInfo(mapsPackage, 0);
    } catch (PackageManager.NameNotFoundException nnfe) {
      // Exception thrown: package doesn't exist!
      bExists = false;
    }
    return bExists;
  }
  
}
