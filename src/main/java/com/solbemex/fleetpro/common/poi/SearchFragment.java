/*
 * Lets the user type an address, geocodes it in a background task and passes the results to a
 * runnable on the fragment's handler. search hides the keyboard and rejects blank input with a
 * toast. It then cancels any unfinished geocoding task, starts a new one, and shows progress
 * through the hosting activity. onAddressesFound, the AddressListener callback, hides that
 * progress and posts SearchAddressRunnable. searchNearby starts a provider site search around
 * given coordinates within the configured radius. Between onStart and onStop, two local broadcast
 * receivers listen for site update success and failure and post runnables on the same handler.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.poi.model.AddressListener;
import com.solbemex.fleetpro.common.poi.model.GeocodingTask;
import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;
import com.solbemex.fleetpro.common.poi.provider.SitesProvider;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.type.BaseFragmentActivity;

public class SearchFragment
  extends Fragment
  implements AddressListener
{
  /**
   * Set in onCreateView; its editor actions go to SearchEditorActionListener, which is given this
   * fragment.
   */
  EditText addressInput;
  Geocoder geocoder;
  /**
   * Holds the latest lookup; search and onDestroy cancel it if it has not finished.
   */
  GeocodingTask geocodeTask;
  private SitesProvider siteSearchProvider;
  private SitesUpdateSuccessReceiver successReceiver;
  private SitesUpdateFailureReceiver failureReceiver;
  /**
   * Created with the fragment, so posted runnables run on the thread that built it.
   */
  private final Handler handler = new Handler();
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.search_fragment, container, false);
    this.addressInput = ((EditText)v.findViewById(R.id.editAddress));
    this.addressInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    return v;
  }
  
  final void search()
  {
    AnalyticsTracker.logEvent("ACTION_POI_SEARCH");
    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService("input_method");
    imm.hideSoftInputFromWindow(this.addressInput.getWindowToken(), 0);
    if (this.addressInput == null) {
      showResourceMessage(R.string.generalError);
    } else {
      String address = this.addressInput.getText().toString();
      // Empty or whitespace-only input shows gei_code_error1 and starts no task.
      if ((address == null) || (address.trim().length() == 0)) {
        showResourceMessage(R.string.gei_code_error1);
      } else {
        // An unfinished earlier lookup is cancelled, with interruption, before the new task
        // replaces it in the field.
        if ((this.geocodeTask != null) && (this.geocodeTask.getStatus() != AsyncTask.Status.FINISHED)) {
          this.geocodeTask.cancel(true);
        }
        this.geocodeTask = new GeocodingTask(this);
        this.geocodeTask.execute(new String[] { address });
        // Progress appears only after the task has been started.
        showProgress(getResources().getString(R.string.search_indicator_msg), true);
      }
    }
  }
  
  public void showProgress(String msg, boolean indeterminate)
  {
    FragmentActivity activity = getActivity();
    // Only a BaseFragmentActivity host can show the message; any other host shows nothing.
    if ((activity instanceof BaseFragmentActivity)) {
      ((BaseFragmentActivity)activity).showMessage(msg, indeterminate);
    }
  }
  
  protected void hideProgress()
  {
    FragmentActivity activity = getActivity();
    if ((activity instanceof BaseFragmentActivity)) {
      ((BaseFragmentActivity)activity).dismissProgress();
    }
  }
  
  void showResourceMessage(int resourceId)
  {
    String msg = getResources().getString(resourceId);
    showToast(msg);
  }
  
  private void showToast(String msg)
  {
    // Uses the application context so the toast does not hold on to the fragment's activity.
    Toast.makeText(MobileNowApp.getInstance(), msg, Toast.LENGTH_LONG).show();
  }
  
  void searchNearby(double latitude, double longitude)
  {
    Coordinates coordinate = new Coordinates(latitude, longitude);
    this.siteSearchProvider = ProviderRegistry.getSiteProvider();
    String distance = AppSettings2.getInstance().getSearchDistance();
    // 25 is kept when parsing fails, including a null or non-numeric setting such as "abc".
    double newDist = 25.0D;
    try
    {
      newDist = Double.parseDouble(distance);
    }
    catch (Exception e) {}
    // search radius is kept between 1 and 25
    newDist = newDist > 25.0D ? 25.0D : newDist < 1.0D ? 1.0D : newDist;
    // The clamped radius is truncated, so "10.7" searches 10, "0.5" becomes 1 and "40" becomes 25.
    this.siteSearchProvider.startSearch(coordinate, (int)newDist, 0, 0, 0, 0, 0, 0);
  }
  
  public void onStart()
  {
    super.onStart();
    // New receivers are made on every start and registered with the application-context
    // LocalBroadcastManager for the success and failure actions.
    this.successReceiver = new SitesUpdateSuccessReceiver();
    this.failureReceiver = new SitesUpdateFailureReceiver();
    
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
    
    broadcastManager.registerReceiver(this.successReceiver, new IntentFilter("com.solbemex.fleetpro.common.sites_update_success"));
    broadcastManager.registerReceiver(this.failureReceiver, new IntentFilter("com.solbemex.fleetpro.common.sites_update_failure"));
  }
  
  public void onStop()
  {
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
    // Matches the registration in onStart so no receiver outlives the visible fragment.
    broadcastManager.unregisterReceiver(this.successReceiver);
    broadcastManager.unregisterReceiver(this.failureReceiver);
    this.successReceiver = null;
    this.failureReceiver = null;
    super.onStop();
  }
  
  @Override
  public void onAddressesFound(Address[] addresses)
  {
    hideProgress();
    // Progress is hidden at once, while the address results are handled later through the handler.
    this.handler.post(new SearchAddressRunnable(this, addresses));
  }
  
  public void onDestroy()
  {
    // Stops an unfinished lookup when the fragment is destroyed.
    if ((this.geocodeTask != null) && (this.geocodeTask.getStatus() != AsyncTask.Status.FINISHED)) {
      this.geocodeTask.cancel(true);
    }
    super.onDestroy();
  }
  
  class SitesUpdateSuccessReceiver
    extends BroadcastReceiver
  {
    private SitesUpdateSuccessReceiver() {}
    
    public void onReceive(Context context, Intent intent)
    {
      // Every success broadcast posts a SearchEmptyRunnable built with this receiver.
      SearchFragment.this.handler.post(new SearchEmptyRunnable(this));
    }
  }
  
  class SitesUpdateFailureReceiver
    extends BroadcastReceiver
  {
    // reference to the enclosing fragment for the posted runnables
    final SearchFragment searchFragment = SearchFragment.this;

    private SitesUpdateFailureReceiver() {}
    
    public void onReceive(Context context, Intent intent)
    {
      // Every failure broadcast posts a SearchNoSitesRunnable built with this receiver.
      SearchFragment.this.handler.post(new SearchNoSitesRunnable(this));
    }
  }
}
