/*
 * Static header for the favorites tab, inflating favorites_tab_header_fragment into the given
 * container without attaching it, so the framework adds it.
 */
package com.solbemex.fleetpro.common.poi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbemex.fleetpro.common.R;

public class FavoritesTabHeaderFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.favorites_tab_header_fragment, container, false);
    
    return root;
  }
}
