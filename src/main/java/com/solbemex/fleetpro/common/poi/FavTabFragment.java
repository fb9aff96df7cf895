/*
 * Favorites tab that inflates the favtabview layout. Once the activity exists, it places a
 * SitesListFragment inside it through the child fragment manager, with FLAG_FAV_KEY set to true in
 * the arguments.
 */
package com.solbemex.fleetpro.common.poi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbemex.fleetpro.common.R;

public class FavTabFragment extends Fragment {
  private SitesListFragment sitesListFragment;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = null;
    try{
      // Nothing is inflated when there is no container, and an inflation failure is only logged,
      // so this can return null.
      if (container != null) rootView = inflater.inflate(R.layout.favtabview, container, false);
    }catch(Exception e){
      Log.e("Fav", "Exception occurred: " + e.toString());
    }
  
    return rootView;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    FragmentManager fm = getChildFragmentManager();
    
    sitesListFragment = new SitesListFragment();
    Bundle bl = new Bundle();
    bl.putBoolean("FLAG_FAV_KEY", true);
    sitesListFragment.setArguments(bl);
    // Using replace swaps out any list already in fav_sites_list instead of stacking a second one.
    fm.beginTransaction().replace(R.id.fav_sites_list, sitesListFragment).commit(); 
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
}
