/*
 * Spinner listener for InvoicesActivity that records the chosen bill group's id as
 * currentBillGroupId and then shows that group's invoice.
 */
package com.solbemex.fleetpro.common.account;

import android.view.View;
import android.widget.AdapterView;

import com.solbemex.fleetpro.common.account.model.BillGroup;

class InvoicesBillGroupListener implements AdapterView.OnItemSelectedListener {
    final InvoicesActivity activity;

    InvoicesBillGroupListener(InvoicesActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Object src = adapterView.getItemAtPosition(i);
        BillGroup bg = (BillGroup) src;


        activity.currentBillGroupId = bg.id;

        activity.showInvoice(bg.invoice);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
