/*
 * Cancel-button handler for GoogleMapEntryFragment that reports result 0 through the fragment's
 * FragmentCallback.
 */
package com.solbemex.fleetpro.common.navigation;

import android.view.View;

import com.solbemex.fleetpro.common.type.BaseFragment;

class FragmentCancelClickListener implements View.OnClickListener {
  final GoogleMapEntryFragment fragment;
  
  FragmentCancelClickListener(GoogleMapEntryFragment _fragment) {
    this.fragment = _fragment;
  }
  
  @Override
  public void onClick(View v) {
    // With no callback set, the host activity is cast to FragmentCallback and cached in the field,
    // so a host that does not implement it throws ClassCastException here.
    if (fragment.callback == null) {
      fragment.callback = (BaseFragment.FragmentCallback) fragment.getActivity();
    }
    fragment.callback.onResult(0);
  }
}
