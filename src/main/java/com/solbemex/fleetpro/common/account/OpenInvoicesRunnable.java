/*
 * Opens InvoicesActivity after a bill group request succeeds, running on the main activity's
 * handler. It hides progress, logs a success event, and passes the list as JSON. It also passes
 * the id of the bill group currently selected in the spinner.
 */
package com.solbemex.fleetpro.common.account;

import android.content.Intent;

import com.solbemex.fleetpro.common.account.model.BillGroup;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class OpenInvoicesRunnable implements Runnable {
    final BillGroupCallback owner;
    final BillGroupList billGroups;
    
    OpenInvoicesRunnable(BillGroupCallback owner, BillGroupList billGroups) {
        this.owner = owner;
        this.billGroups = billGroups;
    }
    
    @Override
    public void run() {
        owner.activity.dismissProgress();
        
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_INVOICES", "RESULT", "SUCCESS");
        Intent mainIntent = new Intent(owner.activity, InvoicesActivity.class);
        // A null list leaves out the invoice extra instead of failing.
        if (billGroups != null) {
            mainIntent.putExtra("KEY_INVOICE_INFO", billGroups.toJson());
        }
        // instanceof is false for a null selection as well as for a non-BillGroup item; in both
        // cases the current-id extra is left out.
        if (owner.activity.billGroupSpinner.getSelectedItem() instanceof BillGroup) {
            mainIntent.putExtra("KEY_CURRENT_BILLGROUP_ID", ((BillGroup) owner.activity.billGroupSpinner.getSelectedItem()).id);
        }
        owner.activity.startActivity(mainIntent);
    }
}
