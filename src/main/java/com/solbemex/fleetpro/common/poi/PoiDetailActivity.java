/*
 * Shows the detail screen for one fuel site, passed in as a parcelable CFNSite. onCreate reads the
 * site, fills the header views with brand icon, name, address, distance, the selected fuel type
 * and its price, and sets the favorite star from the location provider. The star and the two
 * buttons get listener objects built with this activity. openDirections and callSite log an
 * analytics event before acting. For an active site, onCreate posts a show-progress runnable on
 * the shared handler and asks ApiClient for the site by id. postRefresh posts a hide-progress
 * runnable on the same handler.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.poi.filter.BrandIconMapper;
import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.model.FuelPrice;
import com.solbemex.fleetpro.common.poi.model.geo.PhoneNumber;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.type.BaseListActivity;
import com.solbemex.fleetpro.common.ui.PickerUtils;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.ArrayList;

public class PoiDetailActivity
  extends BaseListActivity
{
  /**
   * onCreate and onSaveInstanceState use the literal string rather than this constant, so a change
   * here must also be made there.
   */
  public static final String POI_DETAIL_KEY = "FUELMAN_KEY_POI_DETAIL";
  /**
   * Bound to the looper of the thread that builds the activity, the main thread, so every runnable
   * posted through it runs on the UI thread in post order.
   */
  Handler handler = new Handler();
  /**
   * Read in onCreate and written back in onSaveInstanceState.
   */
  CFNSite site;
  ImageView favButton;
  ListView listView;
  ArrayList<Deal> listItems;
  View progressIndicator;
  String[] stringList;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.poidetail);
    setTitle(R.string.actionbar_title);
    AppUtils.enableHomeUp(this);
    // Intent extras win: saved state is used only when the intent carries no extras at all, even
    // if those extras lack the site key.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      this.site = ((CFNSite)bundle.getParcelable("FUELMAN_KEY_POI_DETAIL"));
    } else if (savedInstanceState != null) {
      this.site = ((CFNSite)savedInstanceState.getParcelable("FUELMAN_KEY_POI_DETAIL"));
    }
    this.progressIndicator = findViewById(R.id.progressindicator);
    this.listView = getListView();
    ImageView imageFrame = (ImageView)findViewById(R.id.siteListItem_BrandImage);
    TextView textSiteName = (TextView)findViewById(R.id.siteListItem_Name);
    TextView textDistance = (TextView)findViewById(R.id.siteListItem_Distance);
    TextView textAddress1 = (TextView)findViewById(R.id.siteListItem_Address1);
    TextView textAddress2 = (TextView)findViewById(R.id.siteListItem_Address2);
    TextView text = (TextView)findViewById(R.id.siteListItem_Fueltype);
    TextView textGasPrice = (TextView)findViewById(R.id.siteListItem_Gasprice);
    // Sites without a brand fall back to the generic fuelman drawable.
    if ((imageFrame != null) && (this.site.hasBrand())) {
      imageFrame.setImageResource(BrandIconMapper.getBrandIcon(this.site.getBrand()));
    } else if (imageFrame != null) {
      imageFrame.setImageResource(R.drawable.fuelman);
    }
    if (textSiteName != null) {
      textSiteName.setText(this.site.getName());
    }
    if (textAddress1 != null) {
      textAddress1.setText(this.site.getAddress());
    }
    if (textAddress2 != null) {
      textAddress2.setText(this.site.getCity());
    }
    if (textDistance != null) {
      // One decimal, so a distance of 3.456 shows as "(3.5 Mi)".
      textDistance.setText(String.format("(%.1f Mi)", this.site.getDistance()));
    }
    if (textAddress1 != null) {
      textAddress1.setText(this.site.getAddress());
    }
    if (textAddress2 != null) {
      textAddress2.setText(this.site.getCity());
    }
    if (text != null) {
      text.setText(AppSettings2.getInstance().getFuelType());
    }
    if (textGasPrice != null)
    {
      String fuelType = AppSettings2.getInstance().getFuelType();
      String notAvailableString = getResources().getString(R.string.fuel_price_unknown);
      FuelPrice fuelPrice = this.site.getFuelPrice(fuelType);
      // Two decimals after the dollar_sign string, so a price of 3.499 becomes 3.50. When the site
      // has no price for the selected fuel type, the unknown-price string is shown instead.
      String priceString = fuelPrice != null ? getString(R.string.dollar_sign) + String.format("%.2f", fuelPrice.price) : notAvailableString;
      textGasPrice.setText(priceString);
    }
    this.favButton = ((ImageView)findViewById(R.id.favButton));
    // The star drawable reflects whether the location provider currently lists this site as a
    // favorite.
    if (ProviderRegistry.getLocationProvider().isFavorite(this.site)) {
      this.favButton.setImageDrawable(getResources().getDrawable(R.drawable.star_on));
    } else {
      this.favButton.setImageDrawable(getResources().getDrawable(R.drawable.star_off));
    }
    this.favButton.setOnClickListener(new PoiDetailFavoriteClickListener(this));
    ((Button)findViewById(R.id.driveButton)).setOnClickListener(new PoiDetailClickListener(this));
    ((Button)findViewById(R.id.callSiteButton)).setOnClickListener(new PoiDetailDirectionsClickListener(this));
    // HAS_DEAL is "YES" only for a non-null, active site.
    AnalyticsTracker.logEventWithParam("VIEW_POI_DETAIL", "HAS_DEAL", this.site != null && this.site.isActive() ? "YES" : "NO");
    // Progress and the deal lookup run only for active sites; inactive sites show just the header.
    if ((this.site != null) && (this.site.isActive()))
    {
      refreshDetails();
      loadDeals(this.site.getId());
    }
  }
  
  private void refreshDetails()
  {
    // Posted rather than run directly, so it runs after onCreate returns, ahead of the later hide
    // runnable from postRefresh on the same handler.
    this.handler.post(new PoiDetailShowProgressRunnable(this));
  }
  
  final void postRefresh()
  {
    this.handler.post(new PoiDetailHideProgressRunnable(this));
  }
  
  private void loadDeals(int poiId)
  {
    // The response goes to PoiDetailDealsCallback, which is given this activity.
    ApiClient.getInstance().queryPoiById(poiId, new PoiDetailDealsCallback(this));
  }
  
  public void onSaveInstanceState(Bundle outState)
  {
    // onCreate reads this back only when the recreating intent has no extras.
    outState.putParcelable("FUELMAN_KEY_POI_DETAIL", this.site);
  }
  
  protected void onResume()
  {
    super.onResume();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Only the home item is handled; any other item returns false.
    boolean handled = false;
    switch (item.getItemId())
    {
    // The action-bar up button closes this screen.
    case android.R.id.home: 
      finish();
      handled = true;
      break;
    }
    return handled;
  }
  
  public void callSite(String telephoneNum)
  {
    AnalyticsTracker.logEventWithParam("ACTION_POI_DETAIL", "TYPE", "CALL");
    // The raw number is wrapped in PhoneNumber, and its formatted form is what gets dialed.
    PhoneNumber phone = new PhoneNumber(telephoneNum);
    AppUtils.dialPhone(phone.getFormatted());
  }
  
  final void openDirections()
  {
    AnalyticsTracker.logEventWithParam("ACTION_POI_DETAIL", "TYPE", "DIRECTION");
    // Passes both the full address text and the coordinates to the navigation picker.
    PickerUtils.navigateToAddress(this, this.site.getFullAddress(), this.site.getLatitude(), this.site.getLongitude());
  }
  
  private void launchMapApp()
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    // For latitude 30.1, longitude -97.2 and a branded site, the URI reads "geo:0,0?q=30.1,
    // -97.2(" plus the brand plus ")". Unbranded sites use the site name as the label.
    intent.setData(Uri.parse("geo:0,0?q=" + this.site.getLatitude() + ", " + this.site.getLongitude() + "(" + (this.site.hasBrand() ? this.site.getBrand() : this.site.getName()) + ")"));
    startActivity(intent);
  }
}
