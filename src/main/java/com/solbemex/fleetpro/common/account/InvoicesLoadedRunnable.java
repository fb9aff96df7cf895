/*
 * Success path for the invoices request: hides progress, logs SUCCESS, and opens InvoicesActivity
 * with the bill groups as JSON and the id of the bill group selected in the fragment's spinner.
 */
package com.solbemex.fleetpro.common.account;

import android.content.Intent;

import com.solbemex.fleetpro.common.account.model.BillGroup;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

class InvoicesLoadedRunnable implements Runnable {
    final InvoicesResponseCallback callback;
    final BillGroupList billGroups;

    InvoicesLoadedRunnable(InvoicesResponseCallback callback, BillGroupList billGroups) {
        this.callback = callback;
        this.billGroups = billGroups;
    }

    @Override
    public void run() {
        this.callback.fragment.dismissProgress();
        AnalyticsTracker.logEventWithParam("ACTION_ACCOUNT_GET_INVOICES", "RESULT", "SUCCESS");
        Intent intent = new Intent(this.callback.fragment.getActivity(), InvoicesActivity.class);
        // A null list still opens the activity, only without KEY_INVOICE_INFO; SUCCESS has already
        // been logged either way.
        if (this.billGroups != null) {
            intent.putExtra("KEY_INVOICE_INFO", this.billGroups.toJson());
        }
        // instanceof is false both for a null selection and for a non-BillGroup item, so in those
        // cases the id extra is left out.
        if (this.callback.fragment.billGroupSpinner.getSelectedItem() instanceof BillGroup) {
            BillGroup bg = (BillGroup) this.callback.fragment.billGroupSpinner.getSelectedItem();
            intent.putExtra("KEY_CURRENT_BILLGROUP_ID", bg.id);
        }
        this.callback.fragment.startActivity(intent);
    }
}
