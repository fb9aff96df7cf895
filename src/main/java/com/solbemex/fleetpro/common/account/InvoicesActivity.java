/*
 * Shows invoice figures for one bill group chosen from a spinner. The bill-group list arrives as
 * JSON together with a selected group id, from the launching intent or from the saved state. The
 * spinner is filled from the list and preselected to that id, and InvoicesBillGroupListener
 * handles later selections. showInvoice writes an invoice's account number, amounts and due date
 * into the layout's text views, and the JSON and current id are saved across recreation.
 */
package com.solbemex.fleetpro.common.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.account.model.Invoice;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

public class InvoicesActivity extends BaseActivity {
	public static final String INVOICE_INFO_KEY = "KEY_INVOICE_INFO";
	public static final String BILLGROUP_ID_KEY = "KEY_CURRENT_BILLGROUP_ID";
    private Spinner billGroupSpinner;

    private  BillGroupList billGroupList = null;
    /**
     * Id of the bill group on display, held as text; it is matched against getIds() for the
     * spinner and parsed to an int for getInvoice. It becomes null when the extra or the saved key
     * is missing.
     */
    public String currentBillGroupId = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_invoices);
        
        billGroupSpinner = (Spinner) findViewById(R.id.invoicespinner);
        
        Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString(INVOICE_INFO_KEY) != null) {
			billGroupList = BillGroupList.fromJson(extras.getString(INVOICE_INFO_KEY));
			// currentBillGroupId must parse as an integer, for example "3" gives getInvoice(3);
			// non-numeric text throws NumberFormatException.
			currentBillGroupId = extras.getString(BILLGROUP_ID_KEY);
			// An empty bill-group list leaves the spinner unfilled and no invoice is shown.
			if (billGroupList != null && billGroupList.billGroups.size() > 0) {
				populateSpinner(billGroupList);
				// The invoice is drawn here only when location is enabled and an id was passed;
				// otherwise the spinner listener shows it on selection.
				if (AppProfile.getInstance().isLocationEnabled() && currentBillGroupId != null) {
					showInvoice(billGroupList.getInvoice(Integer.parseInt(currentBillGroupId)));
				}
			}
		} else if (savedInstanceState != null && savedInstanceState.getString(INVOICE_INFO_KEY) != null) {
			billGroupList = BillGroupList.fromJson(savedInstanceState.getString(INVOICE_INFO_KEY));
			currentBillGroupId = savedInstanceState.getString(BILLGROUP_ID_KEY);
			if (billGroupList != null && billGroupList.billGroups.size() > 0) {
				populateSpinner(billGroupList);
				if (AppProfile.getInstance().isLocationEnabled() && currentBillGroupId != null) {
					showInvoice(billGroupList.getInvoice(Integer.parseInt(currentBillGroupId)));
				}
			}
		}
		AppUtils.enableHomeUp(this);
    	AnalyticsTracker.logEvent("VIEW_ACCOUNT_INVOICES");
    }

	private void populateSpinner(BillGroupList list) {
		ArrayAdapter dataAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, list.billGroups);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		billGroupSpinner.setAdapter(dataAdapter);
		// The spinner starts on the chosen bill group, as its first selection shows that invoice.
		int chosen = list.getIds().indexOf(currentBillGroupId);
		// indexOf returns -1 when the id is absent, for example null or unknown, and the spinner
		// then stays on its first row.
		if (chosen >= 0) {
			billGroupSpinner.setSelection(chosen);
		}
		billGroupSpinner.setOnItemSelectedListener(new InvoicesBillGroupListener(this));
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
		// The group id is saved even when there is no list, and it may be null.
		if (billGroupList != null) {
	        outState.putString(INVOICE_INFO_KEY, billGroupList.toJson());
		}
        outState.putString(BILLGROUP_ID_KEY, currentBillGroupId);
        super.onSaveInstanceState(outState);
    }

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.getString(INVOICE_INFO_KEY) != null) {
			billGroupList = BillGroupList.fromJson(savedInstanceState.getString(INVOICE_INFO_KEY));
		}
		// The id is restored without a check, so a bundle that lacks it sets currentBillGroupId to
		// null.
		currentBillGroupId = savedInstanceState.getString(BILLGROUP_ID_KEY);
		super.onRestoreInstanceState(savedInstanceState);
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

	/**
	 * A null invoice is ignored, leaving the figures already shown.
	 */
	void showInvoice(Invoice invoice) {
		if (invoice != null) {
			TextView accountNo = (TextView) findViewById(R.id.accountno);
			TextView currentBalance = (TextView) findViewById(R.id.currentBalance);
			TextView availableCredit = (TextView) findViewById(R.id.availableCredit);
			TextView paymentDue = (TextView) findViewById(R.id.paymentDue);
			TextView paymentDueDate = (TextView) findViewById(R.id.paymentDueDate);

			accountNo.setText(invoice.accountNo);
			// Amounts are written with a dollar sign and two decimals, so 1234.5 becomes
			// "$1234.50"; String.format uses the default locale, so the decimal separator follows
			// it.
			currentBalance.setText("$" + String.format("%.2f", Double.valueOf(invoice.currentBalance)));
			availableCredit.setText("$" + String.format("%.2f", Double.valueOf(invoice.availableCredit)));
			paymentDue.setText("$" + String.format("%.2f", Double.valueOf(invoice.paymentDue)));
			// A blank due date leaves the field's existing text; otherwise the invoice supplies
			// its formatted date.
			if (invoice.paymentDueDate != null && invoice.paymentDueDate.trim().length() > 0) {
				paymentDueDate.setText(invoice.getPaymentDueDateDateStr());
			}
		}
	}
}
