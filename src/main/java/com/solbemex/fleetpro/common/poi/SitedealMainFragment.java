/*
 * Builds a ViewPager holding new map, list and favorites fragments, in that order, through a
 * FragmentPagerAdapter on the child fragment manager. Clicks on the three tab views go to listener
 * objects given this fragment. setCurrentTab moves the pager to a tab index, ignores values
 * outside 0 to 2, and shows a dialog instead of the favorites tab when there are no favorites.
 */
package com.solbemex.fleetpro.common.poi;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;
import com.solbemex.fleetpro.common.type.BaseFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class SitedealMainFragment
  extends BaseFragment
{
  /**
   * Tab indices match the order in which the fragments are added in onCreateView.
   */
  private static final int TAB_MAP = 0;
  private static final int TAB_LIST = 1;
  private static final int TAB_FAVORITE = 2;
  private FragmentPagerAdapter adapter;
  private ViewPager viewPager;
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.sitedeal_fragment, container, false);
    // rootView must be set before findCachedView is called.
    this.viewPager = ((ViewPager)findCachedView(R.id.pager10));
    ArrayList<Fragment> fragments = new ArrayList();
    fragments.add(new MapTabFragment());
    fragments.add(new ListTabFragment());
    fragments.add(new FavTabFragment());
    this.adapter = new DealPagerAdapter(fragments);
    this.viewPager.setAdapter(this.adapter);
    // One page on each side of the current one stays alive.
    this.viewPager.setOffscreenPageLimit(1);
    this.viewPager.setCurrentItem(0);
    // A failure while wiring the tab views is printed, and the inflated view is still returned.
    try
    {
      if (this.rootView.findViewById(R.id.map10) != null) {
        this.rootView.findViewById(R.id.map10).setOnClickListener(new SitedealMainMapClickListener(this));
      }
      if (this.rootView.findViewById(R.id.list10) != null) {
        this.rootView.findViewById(R.id.list10).setOnClickListener(new SitedealMainListClickListener(this));
      }
      if (this.rootView.findViewById(R.id.favorite10) != null) {
        this.rootView.findViewById(R.id.favorite10).setOnClickListener(new SitedealMainFavoriteClickListener(this));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return this.rootView;
  }
  
  class DealPagerAdapter
    extends FragmentPagerAdapter
    implements IconPagerAdapter
  {
    ArrayList<Fragment> fragments;
    
    public DealPagerAdapter(ArrayList<Fragment> fragments)
    {
      // Uses the child fragment manager so the pages are nested inside this fragment.
      super(SitedealMainFragment.this.getChildFragmentManager());
      this.fragments = fragments;
    }
    
    public int getCount()
    {
      return this.fragments != null ? this.fragments.size() : 0;
    }
    
    @Override
    public Fragment getItem(int position)
    {
      Fragment fragment = null;
      // A position outside the list returns null.
      if ((this.fragments != null) && (position >= 0) && (position < this.fragments.size())) {
        fragment = (Fragment)this.fragments.get(position);
      }
      return fragment;
    }
    
    public int getIconResId(int index)
    {
      // Every page uses the same indicator icon.
      return R.drawable.dots_indicator;
    }
  }
  
  public void setCurrentTab(int tab)
  {
    // Tabs below 0 or above 2 are ignored, so 3 leaves the pager unchanged.
    if (tab < 0) {
      return;
    }
    if (tab > 2) {
      return;
    }
    if (tab == 2)
    {
      // With zero favorites a dialog replaces the move, and the pager keeps its current page.
      if (ProviderRegistry.getLocationProvider().getFavoriteCount() == 0)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setMessage(getResources().getString(R.string.NoFavText_New)).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new SitedealMainCancelListener(this));
        
        builder.create().show();
        return;
      }
    }
    // No move is made before onCreateView has created the pager.
    if (this.viewPager != null) {
      this.viewPager.setCurrentItem(tab);
    }
  }
}
