/*
 * Lists the account's drivers, filtered by a customer spinner and a search field, and lets the
 * user reset a driver's id. Customer JSON from the launching intent or from the saved state seeds
 * the spinner and the list. A reset tap opens a confirm dialog. resetDriver sends one driver's id
 * through ApiClient.sendAccountBatchB with the session credentials, and the reply reaches
 * resetListener. Request code 5 resumes a reset for selectedDriver after login, and
 * applyResetResult applies the returned map to drivers and redraws the list.
 */
package com.solbemex.fleetpro.common.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.account.a.DriverListAdapter;
import com.solbemex.fleetpro.common.account.model.Customer;
import com.solbemex.fleetpro.common.account.model.CustomerList;
import com.solbemex.fleetpro.common.account.model.Driver;
import com.solbemex.fleetpro.common.account.model.DriverList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.type.BaseListActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriversActivity extends BaseListActivity {
    /**
     * Id of the pseudo-customer listed first in the spinner, standing for all customers.
     */
    public static final String ALL_FLEET_LABEL = "All Fleet";
	
	private static final String STATE_CUSTOMER_KEY = "KEY_STORE_CUSTOMER_INFO";

    public Spinner fleetSpinner;
    EditText searchField;

    private CustomerList customerList = null;

    Handler handler = new Handler();
    /**
     * Drivers across the whole customer list, set in populateSpinner; reset results are applied to
     * this list.
     */
    List<Driver> drivers;
    ArrayList<Driver> driverList = new ArrayList<>();

    /**
     * Driver waiting for a reset; onActivityResult with code 5 resets it, and resetDriver ignores
     * null.
     */
    Driver selectedDriver;
    RequestManager.ResponseCallback resetListener = new DriverResetResponseHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_drivers);

        fleetSpinner = (Spinner) findViewById(R.id.fleetspinner);

        Button resetButton = (Button) findViewById(R.id.reset_placeholder);
        // GONE removes the reset placeholder from the layout when resets are disabled; INVISIBLE
        // hides it but keeps its space.
        if (AccountSession.getInstance().isDisableResetDriverId()) {
        	resetButton.setVisibility(View.GONE);
        } else {
        	resetButton.setVisibility(View.INVISIBLE);
        }

        Bundle extras = getIntent().getExtras();
		// Intent data takes priority over saved state; when neither holds the JSON, the spinner
		// and list stay empty.
		if (extras != null && extras.getString("KEY_CUSTOMER_INFO") != null) {
			customerList = CustomerList.fromJson(extras.getString("KEY_CUSTOMER_INFO"));
			populateSpinner(customerList);
			showDrivers(customerList.getDrivers());
			
		} else if (savedInstanceState != null && savedInstanceState.getString(STATE_CUSTOMER_KEY) != null) {
			customerList = CustomerList.fromJson(savedInstanceState.getString(STATE_CUSTOMER_KEY));
			populateSpinner(customerList);
			showDrivers(customerList.getDrivers());
		}
        
        searchField = (EditText) findViewById(R.id.search);
        searchField.addTextChangedListener(new DriversSearchWatcher(this));
		
		AppUtils.enableHomeUp(this);
    	AnalyticsTracker.logEvent("VIEW_ACCOUNT_LOGIN");
	}
    
	private void populateSpinner(CustomerList list) {
		// The all-fleet entry goes first, so spinner position 0 stands for every customer and
		// later positions follow list.customers in order.
		ArrayList<Object> dummy = new ArrayList<>();
		Customer customer1 = new Customer();
		customer1.id = ALL_FLEET_LABEL;
		customer1.name = getResources().getString(R.string.all_fleet);
		dummy.add(customer1);
		
		if (list != null && list.customers != null) {
			for (int i=0; i<list.customers.size(); i++) {
				dummy.add(list.customers.get(i));
			}
		}
		drivers = list.getDrivers();
		ArrayAdapter<Object> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dummy);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		fleetSpinner.setAdapter(dataAdapter);
		fleetSpinner.setOnItemSelectedListener(new DriversCustomerSelectionListener(this, list));
        AppUtils.enableHomeUp(this);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
		// Only the customer JSON is saved, not selectedDriver, so a code-5 result after recreation
		// finds it null and resetDriver does nothing.
		if (customerList != null) {
	        outState.putString(STATE_CUSTOMER_KEY, customerList.toJson());
		}
        super.onSaveInstanceState(outState);
    }

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.getString(STATE_CUSTOMER_KEY) != null) {
			customerList = CustomerList.fromJson(savedInstanceState.getString(STATE_CUSTOMER_KEY));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}


    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
        	// request code 5: returning from login before a driver id reset
        	if (requestCode == 5) {
        		resetDriver(selectedDriver);
        	}
        }
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {        
        getMenuInflater().inflate(R.menu.account_logout_menu, menu);
        return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.action_logout) {
            AccountSession.getInstance().logout();
            goToMain();
            handled = true;
        } else if (item.getItemId() == android.R.id.home) {
        	finish();
            handled = true;
        }
        
        return handled;
	}

    public void goToMain() {
        Intent dispatchIntent = new Intent(getActivity2(), SlideMainActivity.class);
		dispatchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dispatchIntent.putExtra("KEY_INTENT_FRAGMENT_INDEX", 0);
		getActivity2().startActivity(dispatchIntent);
    }

	void showDrivers(List<Driver> list) {
		// A null list keeps the current adapter; otherwise a fresh adapter replaces it.
		if (list != null) {
			DriverListAdapter adapter = new DriverListAdapter(this, R.layout.account_driver_list_item, list);
			setListAdapter(adapter);
		}
	}

	/**
	 * The returned map is applied to drivers through DriverList.resetDriverId, and the list is
	 * redrawn. An empty or unset drivers list skips the update, but the success dialog still
	 * shows.
	 */
	void applyResetResult(HashMap<Integer, String> driversList) {
		if (drivers != null && drivers.size() > 0) {
			DriverList.resetDriverId(drivers, driversList);
			showDrivers(drivers);
		}
		showOptionDialog(getResources().getString(R.string.info), getResources().getString(R.string.reset_success), null);
	}

	void resetDriver(Driver driver) {
		if (driver != null) {
			String userId = AccountSession.getInstance().getAccountName();
			String token = AccountSession.getInstance().getToken();
			// The processing message appears before the request is sent, and the batch holds only
			// this driver's id.
			showMessageResource(R.string.processing, false);
			ArrayList<Integer> cards = new ArrayList<>();
			cards.add(Integer.valueOf(driver.id));
			ApiClient.getInstance().sendAccountBatchB(userId, token, cards, resetListener);
		}
	}

	/**
	 * Called from a row's reset control; the confirm dialog's listener receives the tapped view.
	 */
	public void onResetDriverId(View view) {
		showConfirmDialog(getResources().getString(R.string.warning), 
				getResources().getString(R.string.reset_driverid_confirmation_msg),
				new DriverResetClickListener(this, view));
	}
}
