/*
 * Fragment that only inflates the footer_fragment layout. It has no logic of its own, and no
 * button in the layout gets a listener here.
 */
package com.solbemex.fleetpro.common.poi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseFragment;

public class FooterButtonFragment extends BaseFragment {
  
  public static FooterButtonFragment newInstance() {
    FooterButtonFragment f = new FooterButtonFragment();
    return f;
  }
  
  /**
   * Same as newInstance() but also hands the callback to BaseFragment through setCallback before
   * returning.
   */
  public static FooterButtonFragment newInstance(FragmentCallback _callback) {
    FooterButtonFragment f = new FooterButtonFragment();
    f.setCallback(_callback);
    return f;
  }

  /**
   * Create the view for this fragment.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.footer_fragment, container, false);
    return v;
  }
  

}
