/*
 * Shows the account summary inside a host activity: a bill group spinner headed by an "all" entry,
 * plus card, driver and (when the profile enables location) invoice counts. On view creation it
 * restores any bill group list saved as JSON, wires the tile clicks and then starts a summary
 * request. Results come back through the callback objects, which reach this fragment through the
 * static entry points. Before each load, the tile handler stores the chosen ids in a field. After
 * a login round trip with request codes 1 to 4, onActivityResult repeats the same load with those
 * same ids.
 */
package com.solbemex.fleetpro.common.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.BillGroup;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.type.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Filled only by setupBillGroupSpinner, whose first item is always the entry with
	 * ALL_BILL_GROUP_ID.
	 */
	Spinner billGroupSpinner;
	
	Handler handler = new Handler();
	
	/**
	 * Set in onCreateView from saved state and written back by onSaveInstanceState only when
	 * non-null. While it is null, onClick takes ids from the selected group alone.
	 */
	BillGroupList billGroupList = null;

	public static final String KEY_BILLGROUP_INFO = "KEY_BILLGROUP_INFO";
	public static final String KEY_CUSTOMER_INFO = "KEY_CUSTOMER_INFO";
	/**
	 * Id of the synthetic first spinner entry that stands for every bill group together.
	 */
	public static final String ALL_BILL_GROUP_ID = "-1";

	// Entry points for the listener and callback classes, which cannot reach private members
	static void access$2900(AccountFragment fragment, int requestCode) {
		fragment.startLoginForResult(requestCode);
	}

	static void access$3000(AccountFragment fragment, BillGroupList list) {
		fragment.showSummaryCounts(list);
	}

	static void access$4500(AccountFragment fragment, BillGroupList list) {
		fragment.setupBillGroupSpinner(list);
	}

	public static AccountFragment newInstance(FragmentCallback cb) {
		AccountFragment f = new AccountFragment();
		f.setCallback(cb);
		return f;
	}
	public static AccountFragment newInstance() {
		AccountFragment f = new AccountFragment();
		return f;
	}

	/**
	 * Each request kind has its own callback object bound to this fragment. The ids list declared
	 * beside each one is kept so that a retry after login reuses it.
	 */
	ResponseCallback summaryCallback = new BillGroupRequestCallback(this);

	private List<String> cardsCustomerIds;

	ResponseCallback cardsCallback = new CustomerListRequestCallback(this);

	private List<String> driversCustomerIds;

	ResponseCallback driversCallback = new DriversRequestCallback(this);

	private List<String> invoiceIds;

	ResponseCallback invoicesCallback = new InvoicesResponseCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.account_main, container, false);
		
		billGroupSpinner = (Spinner) findCachedView(R.id.billgroupspinner);
		
		// Restores a list saved by onSaveInstanceState so the spinner and counts appear at once.
		// The summary request at the end of this method still runs in either case.
		if(savedInstanceState != null && savedInstanceState.getString(KEY_BILLGROUP_INFO) != null) {
			billGroupList = BillGroupList.fromJson(savedInstanceState.getString(KEY_BILLGROUP_INFO)); 
			setupBillGroupSpinner(billGroupList);
			showSummaryCounts(billGroupList);
		}

		findCachedView(R.id.cards).setOnClickListener(this);
		findCachedView(R.id.drivers).setOnClickListener(this);

		// With location disabled, the invoices tile is hidden and gets no click listener, so the
		// invoices branch of onClick can only be reached when location is enabled.
		if(!AppProfile.getInstance().isLocationEnabled()) {
			findCachedView(R.id.invoices).setVisibility(View.GONE);
		}
		else {
			findCachedView(R.id.invoices).setVisibility(View.VISIBLE);
			findCachedView(R.id.invoices).setOnClickListener(this);
		}

		AnalyticsTracker.logEvent("VIEW_ACCOUNT_SUMMARY");

		// Required for onCreateOptionsMenu to be called, which is where the logout item is added.
		setHasOptionsMenu(true);
		loadSummary();
		return rootView;
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that onCreateView reads back. Nothing is saved while the list
		// is null.
		if(billGroupList != null) {
			outState.putString(KEY_BILLGROUP_INFO, billGroupList.toJson());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Request codes 1, 2, 3 and 4 mean summary, cards, drivers and invoices; onActivityResult
	 * retries the matching load.
	 */
	void startLoginForResult(final int requestCode) {
		Intent loginIntent = new Intent(getActivity(), AccountLoginActivity.class);
		startActivityForResult(loginIntent, requestCode);
	}

	/**
	 * Unlike the other loads, this one skips the needsLogin check and sends the request with
	 * whatever account name and token the session holds.
	 */
	private void loadSummary() {
		AccountSession.getInstance().refreshTokenBase();
		showEnableableMessageResource(R.string.waiting, false);
		String accountId = AccountSession.getInstance().getAccountName();
		String token = AccountSession.getInstance().getToken();
		ApiClient.getInstance().getAccount(accountId, token,
				summaryCallback);
	}

	private void loadCards(List<String> customerIds) {
		// Three outcomes. An expired token is cleared and a two-button dialog is shown with the
		// retry listener. A login that is needed but not expired opens the login screen with code
		// 2. Otherwise the cards request is sent for the given ids.
		if (AccountSession.getInstance().needsLogin()) {
			if(AccountSession.getInstance().isTokenExpired()) {
				AccountSession.getInstance().clearToken();
				AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
				showTwoButtonDialog(
						getResources().getString(R.string.info), 
						getResources().getString(R.string.session_expire_warning), 
						null,
						new AccountRetryClickListener(this));
			} else {
				startLoginForResult(2);			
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
	 * Same three-way pattern as loadCards, with login request code 3 and a different dialog
	 * listener.
	 */
	private void loadDrivers(List<String> customerIds) {
		if (AccountSession.getInstance().needsLogin()) {
			if(AccountSession.getInstance().isTokenExpired()) {
				AccountSession.getInstance().clearToken();
				AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
				showTwoButtonDialog(
						getResources().getString(R.string.info), 
						getResources().getString(R.string.session_expire_warning), 
						null,
						new AccountDialogOkListener(this));
			} else {
				startLoginForResult(3);			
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
	 * Same pattern with code 4; the invoice ids are sent through sendAccountBatchA.
	 */
	private void loadInvoices(List<String> invoiceIds) {
		if (AccountSession.getInstance().needsLogin()) {
			if(AccountSession.getInstance().isTokenExpired()) {
				AccountSession.getInstance().clearToken();
				AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
				showTwoButtonDialog(
						getResources().getString(R.string.info), 
						getResources().getString(R.string.session_expire_warning), 
					    null,
						new AccountDialogCancelListener(this));
			} else {
				startLoginForResult(4);			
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
		// Any result other than RESULT_OK is ignored. Each code re-runs its load with the ids
		// stored before login. Example: tapping drivers with group G selected stores G's ids in
		// driversCustomerIds; code 3 then returns OK, and loadDrivers runs again with those ids.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				loadSummary();
			} else if (requestCode == 2) {
				loadCards(cardsCustomerIds);
			}
			else if (requestCode == 3) {
				loadDrivers(driversCustomerIds);
			}			
			else if (requestCode == 4) {
				loadInvoices(invoiceIds);
			}
		}
	}

	/**
	 * Builds the items as the "all" entry followed by each group of the argument, in order; for
	 * example, groups A and B give [all, A, B]. A null list or null groups leaves only [all]. The
	 * selection listener receives the argument, not the extended list.
	 */
	void setupBillGroupSpinner(BillGroupList aBillGroupList) {
		// This local list shadows the field of the same name; the field is not changed here.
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
				new ArrayAdapter<BillGroup>(getActivity(), android.R.layout.simple_spinner_item, billGroupList);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		billGroupSpinner.setAdapter(arrayAdapter);
		billGroupSpinner.setOnItemSelectedListener(new BillGroupSelectListener(this, aBillGroupList));
	}

	/**
	 * Null input changes nothing. Each count is written only if its view is found, and the invoice
	 * count only when location is enabled, matching the tile hidden in onCreateView.
	 */
	void showSummaryCounts(BillGroupList aBillGroupList) {
		if(aBillGroupList != null) {
			TextView cardsText = (TextView) findCachedView(R.id.cardsvalue);
			if(cardsText != null) {
				cardsText.setText("" + aBillGroupList.getNumberOfCards());
			}
			
			if(AppProfile.getInstance().isLocationEnabled()) {
				TextView invoicesText = (TextView) findCachedView(R.id.invoicesvalue);
				if(invoicesText != null) {
					invoicesText.setText("" + aBillGroupList.getNumberOfInvoices());
				}
			}
			
			TextView driversText = (TextView) findCachedView(R.id.driversvalue);
			if(driversText != null) {
				driversText.setText("" + aBillGroupList.getNumberOfDrivers());
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// API level 11 and above inflate one menu resource; older versions inflate another.
		if (Build.VERSION.SDK_INT >= 11) {
			inflater.inflate(R.menu.account_logout_menu, menu);
		} else {
			inflater.inflate(R.menu.account_logout_olderos_menu, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}	
	
	/**
	 * Falls back to the host activity as the callback when newInstance was given none. If the host
	 * does not implement FragmentCallback, the cast throws ClassCastException.
	 */
	final void returnToPrevious() {
		if(callback == null) {
			callback = (FragmentCallback) getActivity();
		}
		callback.onResult(0);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		// Logout calls AccountSession.logout and then leaves the same way the home button does.
		if(item.getItemId() == R.id.action_logout) {
			AccountSession.getInstance().logout();
			returnToPrevious();
			handled = true;
		} else if(item.getItemId() == android.R.id.home) {
			returnToPrevious();
			handled = true;
		}	
		// Returns false for any other item so it can be handled elsewhere.
		return handled;
	}	

	@Override
	public void onClick(final View v) {
		final int id = v.getId();

		// Ids come from the whole list when a list is present and the selected entry's id is the
		// ALL_BILL_GROUP_ID constant (compared with ==). Otherwise they come from the selected
		// group.
		if (id == R.id.cards) {
			BillGroup selBillGroup = (BillGroup) billGroupSpinner.getSelectedItem();
			List<String> selectedCustomerIds = new ArrayList<String>();
			if(billGroupList != null && selBillGroup.id == ALL_BILL_GROUP_ID) {
				selectedCustomerIds = billGroupList.getCustomerIds();
			} else {
				selectedCustomerIds = selBillGroup.getCustomerIds();
			}
			// Stored so that onActivityResult code 2 can retry with these ids after login.
			cardsCustomerIds = selectedCustomerIds;
			loadCards(cardsCustomerIds);
		} else if (id == R.id.drivers) {
			BillGroup selBillGroup = (BillGroup) billGroupSpinner.getSelectedItem();
			List<String> selectedCustomerIds = new ArrayList<String>();
			if(billGroupList != null && selBillGroup.id == ALL_BILL_GROUP_ID) {
				selectedCustomerIds = billGroupList.getCustomerIds();
			} else {
				selectedCustomerIds = selBillGroup.getCustomerIds();
			}
			driversCustomerIds = selectedCustomerIds;
			loadDrivers(driversCustomerIds);
		} 
		else if (id == R.id.invoices) {
			// Invoices use every id of the whole list, whatever the spinner shows; without a list,
			// an empty list is sent.
			List<String> selectedInvoiceIds = new ArrayList<String>();
			if(billGroupList != null) {
				selectedInvoiceIds = billGroupList.getIds();
			} 
			invoiceIds = selectedInvoiceIds;
			loadInvoices(invoiceIds);
		} 
	}
}
