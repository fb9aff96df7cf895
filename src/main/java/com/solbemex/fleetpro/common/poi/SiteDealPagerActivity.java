/*
 * Pages through deal detail URLs passed as a string array, starting at a requested index. Intents
 * without extras or with no URLs finish the activity at once.
 */
package com.solbemex.fleetpro.common.poi;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.type.BaseFragmentActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

public class SiteDealPagerActivity
  extends BaseFragmentActivity
{
  public static final String EXTRA_DEAL_URLS = "KEY_DEAL_DETAIL_URLS";
  public static final String EXTRA_DEAL_INDEX = "KEY_DEAL_DETAIL_INDEX";
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sitedeal_main);
    setTitle(R.string.actionbar_title);
    AppUtils.enableHomeUp(this);
    
    this.pager = ((ViewPager)findViewById(R.id.sitedeal_pager));
    
    int dealIndex = 0;
    Bundle bundle = getIntent().getExtras();
    if (bundle != null)
    {
      this.dealUrls = bundle.getStringArray("KEY_DEAL_DETAIL_URLS");
      // Finishes before any pager adapter is set.
      if ((this.dealUrls == null) || (this.dealUrls.length == 0)) {
        finish();
        return;
      }
      AnalyticsTracker.logEventWithParam("VIEW_POI_DEAL", "DEAL_SIZE", this.dealUrls.length + "");
      dealIndex = bundle.getInt("KEY_DEAL_DETAIL_INDEX");
      // An index out of range, such as 5 with 3 URLs, opens the first page.
      if ((dealIndex < 0) || (dealIndex >= this.dealUrls.length)) {
        dealIndex = 0;
      }
    }
    else
    {
      finish();
      return;
    }
    // The adapter is given this activity, and dealUrls is set before it is built.
    this.pagerAdapter = new SiteDealPagerAdapter(this, getSupportFragmentManager());
    
    this.pager.setAdapter(this.pagerAdapter);
    // Keeps up to two pages on each side of the current one alive.
    this.pager.setOffscreenPageLimit(2);
    this.pager.setCurrentItem(dealIndex);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = false;
    switch (item.getItemId())
    {
    // Up closes the pager.
    case android.R.id.home: 
      finish();
      handled = true;
    }
    return handled;
  }
  
  /**
   * Package-private; filled in onCreate from the intent extras.
   */
  String[] dealUrls = null;
  private ViewPager pager;
  private FragmentStatePagerAdapter pagerAdapter;
}
