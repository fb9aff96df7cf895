/*
 * List tab that inflates list_tab_view. Once the activity exists, it uses the child fragment
 * manager to place a SearchFragment at fragment10 and a SitesListFragment with no arguments at
 * fragment30.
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

public class ListTabFragment extends Fragment {
  private SitesListFragment sitesListFragment;
  private SearchFragment searchFragment;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = null;
    try{
      // Nothing is inflated without a container, and inflation errors are only logged; both cases
      // return a null view.
      if (container != null) rootView = inflater.inflate(R.layout.list_tab_view, container, false);
    }catch(Exception e){
      Log.e("List", "Exception occurred: " + e.toString());
    }
  
    return rootView;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    FragmentManager fm = getChildFragmentManager();
    
    searchFragment = new SearchFragment();
    sitesListFragment = new SitesListFragment();
    // The two child fragments go in separate transactions, committed in order with the search
    // fragment first.
    fm.beginTransaction().replace(R.id.fragment10, searchFragment).commit();
    fm.beginTransaction().replace(R.id.fragment30, sitesListFragment).commit(); 
  }
}
