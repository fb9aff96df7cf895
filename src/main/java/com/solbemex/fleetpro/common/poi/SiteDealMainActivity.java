/*
 * Hosts the map, list and favorites tabs as fragments in R.id.content and switches between them by
 * tag through showTab. onCreate initialises PoiInitializer and shows a dialog when no location
 * provider is enabled. It then restores the selected tag from saved state and shows that tab.
 * showTab hides the current fragment and shows or adds the requested one, reusing a fragment
 * already attached under that tag. It commits and runs the transaction at once, and refuses the
 * favorites tab with a dialog when there are none. stateRestored is set in onRestoreInstanceState
 * and cleared in onSaveInstanceState; onResume finishes the activity while it is set.
 */
package com.solbemex.fleetpro.common.poi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.poi.filter.PoiInitializer;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;
import com.solbemex.fleetpro.common.type.BaseFragmentActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

public class SiteDealMainActivity
  extends BaseFragmentActivity
  implements DialogInterface.OnCancelListener
{
  private static final String FRAGMENT_TAG_STATE_KEY = "state:fragment_tag";
  private static final String TAG_MAP_FRAGMENT = "MAP_FRAGMENT_TAG";
  private static final String TAG_LIST_FRAGMENT = "LIST_FRAGMENT_TAG";
  private static final String TAG_FAV_FRAGMENT = "FAV_FRAGMENT_TAG";
  /**
   * The map tab is shown on a fresh start.
   */
  private String currentFragmentTag = "MAP_FRAGMENT_TAG";
  private boolean stateRestored = false;
  
  /**
   * One listener, given this activity, serves all three tab buttons.
   */
  private View.OnClickListener tabClickListener = new TabClickListener(this);
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sitesdeals_main);
    setTitle(R.string.actionbar_title);
    AppUtils.enableHomeUp(this);
    PoiInitializer.getInstance().init(getApplicationContext());
    checkLocationEnabled();
    if (savedInstanceState != null) {
      // If the bundle lacks the key this is null, and showTab(null) matches no tag and adds
      // nothing.
      this.currentFragmentTag = savedInstanceState.getString("state:fragment_tag");
    }
    Button mapButton = (Button)findViewById(R.id.map);
    Button listButton = (Button)findViewById(R.id.list);
    Button favButton = (Button)findViewById(R.id.favorite);
    if (mapButton != null) {
      mapButton.setOnClickListener(this.tabClickListener);
    }
    if (listButton != null) {
      listButton.setOnClickListener(this.tabClickListener);
    }
    if (favButton != null) {
      favButton.setOnClickListener(this.tabClickListener);
    }
    showTab(this.currentFragmentTag);
  }
  
  private void checkLocationEnabled()
  {
    Criteria crit = new Criteria();
    // 2 is Criteria.ACCURACY_COARSE.
    crit.setAccuracy(2);
    String bestProvider = null;
    LocationManager locMgr = (LocationManager)getSystemService("location");
    if (locMgr != null) {
      // With enabledOnly true, only an enabled provider is returned, or null when none is.
      bestProvider = locMgr.getBestProvider(crit, true);
    }
    // A missing LocationManager or no matching provider both count as disabled.
    boolean enabled = bestProvider != null ? locMgr.isProviderEnabled(bestProvider) : false;
    if (!enabled)
    {
      DialogInterface.OnClickListener okListener = new SiteDealMainOkListener(this);
      new AlertDialog.Builder(this).setTitle(R.string.enable_gps_title).setMessage(R.string.enable_gps).setPositiveButton(R.string.ok, okListener).show();
    }
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    outState.putString("state:fragment_tag", this.currentFragmentTag);
    // Cleared on save, so a restore that follows sets it again.
    this.stateRestored = false;
    super.onSaveInstanceState(outState);
  }
  
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    this.stateRestored = true;
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  public void onCancel(DialogInterface dialog)
  {
    // Finishes an activity this one started with request code 0.
    finishActivity(0);
  }
  
  protected void onResume()
  {
    // a restored instance is closed instead of being shown again
    if (this.stateRestored) {
      finish();
    }
    super.onResume();
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.sitesdeals, menu);
    return true;
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The settings item is reported handled, home finishes the activity, and every other item
    // returns false.
    boolean handled = true;
    int itemId = item.getItemId();
    if (itemId != R.id.action_settings) {
      // The settings item is reported handled without further action here.
      if (itemId == android.R.id.home) {
        finish();
      } else {
        handled = false;
      }
    }
    return handled;
  }
  
  final void showTab(String tag)
  {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // The hide is only queued; it takes effect only if this transaction is committed below.
    if (this.currentFragmentTag != null)
    {
      Fragment currentFragment = fragmentManager.findFragmentByTag(this.currentFragmentTag);
      if (currentFragment != null) {
        fragmentTransaction.hide(currentFragment);
      }
    }
    Fragment newFragment = null;
    String newFragmentTag = null;
    if ("MAP_FRAGMENT_TAG".equals(tag))
    {
      newFragmentTag = "MAP_FRAGMENT_TAG";
      newFragment = fragmentManager.findFragmentByTag("MAP_FRAGMENT_TAG");
      if (newFragment == null) {
        newFragment = new MapTabFragment();
      }
      AnalyticsTracker.logEvent("VIEW_POI_MAP");
    }
    else if ("LIST_FRAGMENT_TAG".equals(tag))
    {
      newFragmentTag = "LIST_FRAGMENT_TAG";
      newFragment = fragmentManager.findFragmentByTag("LIST_FRAGMENT_TAG");
      if (newFragment == null) {
        newFragment = new ListTabFragment();
      }
      AnalyticsTracker.logEvent("VIEW_POI_LIST");
    }
    else
    {
      // An unknown tag returns before commit, so the queued hide is dropped and the current tab
      // stays as it was.
      if (!"FAV_FRAGMENT_TAG".equals(tag)) {
        return;
      }
      // With zero favorites a dialog is shown instead; the uncommitted hide leaves the current tab
      // visible and currentFragmentTag unchanged.
      if (ProviderRegistry.getLocationProvider().getFavoriteCount() == 0)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.NoFavText_New)).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new SiteDealMainCancelListener(this));
        
        builder.create().show();
        return;
      }
      newFragmentTag = "FAV_FRAGMENT_TAG";
      newFragment = fragmentManager.findFragmentByTag("FAV_FRAGMENT_TAG");
      if (newFragment == null) {
        newFragment = new FavTabFragment();
      }
      AnalyticsTracker.logEvent("VIEW_POI_FAVORITE");
    }
    // An attached fragment is shown again; a new one is added under its tag so later
    // findFragmentByTag calls find it.
    if (newFragment.isAdded()) {
      fragmentTransaction.show(newFragment);
    } else {
      fragmentTransaction.add(R.id.content, newFragment, newFragmentTag);
    }
    fragmentTransaction.commit();
    // Recorded so the next showTab hides this fragment and onSaveInstanceState saves it.
    this.currentFragmentTag = newFragmentTag;
    
    // Applies the commit now rather than on a later main-loop pass.
    getSupportFragmentManager().executePendingTransactions();
  }
}
