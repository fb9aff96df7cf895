/*
 * Standalone activity form of the account summary: the same spinner with an "all" entry, plus card
 * and driver counts. Only the cards and drivers tiles get click listeners here, through listener
 * classes that call back through the static entry points. The bill group list comes first from the
 * launching intent, then from saved state, and loadSummary runs on every creation. Unlike the
 * fragment, loadSummary checks login itself. Any login result other than RESULT_OK finishes the
 * activity.
 */
package com.solbemex.fleetpro.common.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.BillGroup;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountMainActivity extends BaseActivity {

	Spinner billGroupSpinner;
	/**
	 * Ids that onActivityResult passes back to loadCards and loadDrivers on codes 2 and 3.
	 */
	List<String> cardsCustomerIds;
	List<String> driversCustomerIds;
	
	Handler handler = new Handler();
	/**
	 * Filled from intent extras or saved state in onCreate, and replaced by a code 1 login result.
	 */
	BillGroupList billGroupList = null;

	public static final String KEY_BILLGROUP_INFO = "KEY_BILLGROUP_INFO";
	public static final String KEY_CUSTOMER_INFO = "KEY_CUSTOMER_INFO";
	public static final String ALL_BILL_GROUP_ID = "-1";

	/**
	 * Each request kind has its own callback object bound to this activity.
	 */
	ResponseCallback summaryCallback = new BillGroupReloadCallback(this);
	ResponseCallback cardsCallback = new CardsResponseHandler(this);
	ResponseCallback driversCallback = new DriversResponseHandler(this);

	private List<String> invoiceIds;

	ResponseCallback invoicesCallback = new BillGroupCallback(this);

	// Entry points for the listener and callback classes, which cannot reach private members
	static void access$3000(AccountMainActivity activity, BillGroupList list) {
		activity.showSummaryCounts(list);
	}

	static void access$3300(AccountMainActivity activity, List list) {
		activity.loadCards(list);
	}

	static void access$3800(AccountMainActivity activity, BillGroupList list) {
		activity.setupBillGroupSpinner(list);
	}

	static void access$4400(AccountMainActivity activity, List list) {
		activity.loadDrivers(list);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_main);
		
		billGroupSpinner = (Spinner) findViewById(R.id.billgroupspinner);
		
		billGroupList = null;
		
		Bundle extras = getIntent().getExtras();
		// Intent extras take precedence over saved state. After a rotation, the original intent
		// still carries its JSON, so the list is rebuilt from the intent rather than from the
		// saved copy.
		if(extras != null && extras.getString(KEY_BILLGROUP_INFO) != null) { 
			billGroupList = BillGroupList.fromJson(extras.getString(KEY_BILLGROUP_INFO));
			setupBillGroupSpinner(billGroupList);
			showSummaryCounts(billGroupList);
		}
		else if(savedInstanceState != null && savedInstanceState.getString(KEY_BILLGROUP_INFO) != null) {
			billGroupList = BillGroupList.fromJson(savedInstanceState.getString(KEY_BILLGROUP_INFO)); 
			setupBillGroupSpinner(billGroupList);
			showSummaryCounts(billGroupList);
		}

		findViewById(R.id.cards).setOnClickListener(new SelectedCustomersClickListener(this));
		findViewById(R.id.drivers).setOnClickListener(new SelectedCustomersStrictClickListener(this));

		// The home item this enables is handled in onOptionsItemSelected, which finishes the
		// activity.
		AppUtils.enableHomeUp(this);
		
		AnalyticsTracker.logEvent("VIEW_ACCOUNT_SUMMARY");

		loadSummary();
	}	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(billGroupList != null) {
			outState.putString(KEY_BILLGROUP_INFO, billGroupList.toJson());
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Runs after onCreate and only reassigns the field from the saved JSON; the spinner and counts
	 * are not rebuilt here.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null && savedInstanceState.getString(KEY_BILLGROUP_INFO) != null) {
			billGroupList = BillGroupList.fromJson(savedInstanceState.getString(KEY_BILLGROUP_INFO));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void loadSummary() {
		// An expired token is cleared first, but either way the login screen opens with code 1,
		// with no dialog.
		if (AccountSession.getInstance().needsLogin()) {
			if(AccountSession.getInstance().isTokenExpired()) {
				AccountSession.getInstance().clearToken();
				AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
			}
			Intent loginIntent = new Intent(this, AccountLoginActivity.class);
			startActivityForResult(loginIntent, 1);
		} else {
			AccountSession.getInstance().refreshTokenBase();
			showEnableableMessageResource(R.string.waiting, false);
			String accountId = AccountSession.getInstance().getAccountName();
			String token = AccountSession.getInstance().getToken();
			ApiClient.getInstance().getAccount(accountId, token,
					summaryCallback);
		}
	}

	/**
	 * Three outcomes. An expired token is cleared and a dialog is shown with a listener. A login
	 * that is needed but not expired opens the login screen with code 2. Otherwise the cards
	 * request is sent for the given ids.
	 */
	void loadCards(List<String> customerIds) {
		if (AccountSession.getInstance().needsLogin()) {
			if(AccountSession.getInstance().isTokenExpired()) {
				AccountSession.getInstance().clearToken();
				AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
				showTwoButtonDialog(
						getResources().getString(R.string.info), 
						getResources().getString(R.string.session_expire_warning), 
						new LoginRequest2Listener(this));
			} else {
				Intent loginIntent = new Intent(this, AccountLoginActivity.class);
				startActivityForResult(loginIntent, 2);			
			}
		} else {
			String accountId = AccountSession.getInstance().getAccountName();
			String token = AccountSession.getInstance().getToken();
			AccountSession.getInstance().refreshTokenBase();
			showEnableableMessageResource(R.string.waiting, false);
			ApiClient.getInstance().getCards(accountId, token, customerIds,
					cardsCallback);
		}
	}

	/**
	 * Same pattern as loadCards, with code 3 and the drivers request.
	 */
	void loadDrivers(List<String> customerIds) {
		if (AccountSession.getInstance().needsLogin()) {
			if(AccountSession.getInstance().isTokenExpired()) {
				AccountSession.getInstance().clearToken();
				AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
				showTwoButtonDialog(
						getResources().getString(R.string.info), 
						getResources().getString(R.string.session_expire_warning), 
						new LoginRequest3Listener(this));
			} else {
				Intent loginIntent = new Intent(this, AccountLoginActivity.class);
				startActivityForResult(loginIntent, 3);			
			}
		} else {
			AccountSession.getInstance().refreshTokenBase();
			String accountId = AccountSession.getInstance().getAccountName();
			String token = AccountSession.getInstance().getToken();
			showEnableableMessageResource(R.string.waiting, false);
			ApiClient.getInstance().getDrivers(accountId, token, customerIds,
					driversCallback);
		}
	}

	/**
	 * Same pattern with code 4, sending the ids through sendAccountBatchA.
	 */
	private void loadInvoices(List<String> invoiceIds) {
		if (AccountSession.getInstance().needsLogin()) {
			if(AccountSession.getInstance().isTokenExpired()) {
				AccountSession.getInstance().clearToken();
				AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
				showTwoButtonDialog(
						getResources().getString(R.string.info), 
						getResources().getString(R.string.session_expire_warning), 
						new LoginRequest4Listener(this));
			} else {
				Intent loginIntent = new Intent(this, AccountLoginActivity.class);
				startActivityForResult(loginIntent, 4);			
			}
		} else {
			AccountSession.getInstance().refreshTokenBase();
			String accountId = AccountSession.getInstance().getAccountName();
			String token = AccountSession.getInstance().getToken();
			showEnableableMessageResource(R.string.waiting, false);
			ApiClient.getInstance().sendAccountBatchA(accountId, token,
					invoiceIds, invoicesCallback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result finishes the activity, so cancelling the login also leaves the summary
		// screen. For code 1 with data, the list is rebuilt from the result extras. Without data,
		// loadSummary runs again.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if(data != null) {
					// Cleared before reading, so a result carrying no list leaves the field null
					// and the screen unchanged.
					billGroupList = null;
					Bundle extras = data.getExtras();
					if(extras != null && extras.getString(KEY_BILLGROUP_INFO) != null) {
						billGroupList = BillGroupList.fromJson(extras.getString(KEY_BILLGROUP_INFO));
						setupBillGroupSpinner(billGroupList);
						showSummaryCounts(billGroupList);
					}
				} else {
					loadSummary();
				}
			} else if (requestCode == 2) {
				loadCards(cardsCustomerIds);
			}
			else if (requestCode == 3) {				
				loadDrivers(driversCustomerIds);
			}			
			else if (requestCode == 4) {
				loadInvoices(invoiceIds);
			}
		} else {
			finish();
		}
	}

	/**
	 * Items are the "all" entry followed by each group in order. One group A gives [all, A]; null
	 * input gives only [all]. The local list shadows the field, which stays untouched.
	 */
	void setupBillGroupSpinner(BillGroupList aBillGroupList) {
		List<BillGroup> billGroupList = new ArrayList<BillGroup>();
		BillGroup allBillGroup = new BillGroup();
		allBillGroup.id = ALL_BILL_GROUP_ID;
		allBillGroup.name = getResources().getString(R.string.all_bill_group);
		billGroupList.add(allBillGroup);
		if(aBillGroupList != null && aBillGroupList.billGroups != null) {
			for(int i = 0; i < aBillGroupList.billGroups.size(); i++) {
				billGroupList.add(aBillGroupList.billGroups.get(i));
			}
		}
		
		ArrayAdapter<BillGroup> arrayAdapter = 
				new ArrayAdapter<BillGroup>(this, android.R.layout.simple_spinner_item, billGroupList);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		billGroupSpinner.setAdapter(arrayAdapter);
		billGroupSpinner.setOnItemSelectedListener(new BillGroupSelectionListener(this, aBillGroupList));
	}

	/**
	 * Only card and driver counts are written here. Null input is ignored and views that are not
	 * found are skipped.
	 */
	void showSummaryCounts(BillGroupList aBillGroupList) {
		if(aBillGroupList != null) {
			TextView cardsText = (TextView) findViewById(R.id.cardsvalue);
			if(cardsText != null) {
				cardsText.setText("" + aBillGroupList.getNumberOfCards());
			}
			
			TextView driversText = (TextView) findViewById(R.id.driversvalue);
			if(driversText != null) {
				driversText.setText("" + aBillGroupList.getNumberOfDrivers());
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// API level 11 and above inflate one menu resource; older versions inflate another.
		if (Build.VERSION.SDK_INT >= 11) {
			getMenuInflater().inflate(R.menu.account_logout_menu, menu);
		} else {
			getMenuInflater().inflate(R.menu.account_logout_olderos_menu, menu);
		}
		// Returning true lets the menu be shown.
		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Logout and home both finish the activity; logout first calls AccountSession.logout.
		if(item.getItemId() == R.id.action_logout) {
			AccountSession.getInstance().logout();
			finish();
			handled = true;
		} else if(item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		}
		return handled;
	}	
}
