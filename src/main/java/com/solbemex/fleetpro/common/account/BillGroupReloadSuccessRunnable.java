/*
 * Applies a reloaded bill group list on the main activity's handler. It replaces the stored list,
 * rebuilds the spinner and refreshes the summary counts.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.account.model.BillGroupList;

class BillGroupReloadSuccessRunnable implements Runnable {
    final BillGroupReloadCallback owner;
    final BillGroupList billGroups;
    
    BillGroupReloadSuccessRunnable(BillGroupReloadCallback owner, BillGroupList billGroups) {
        this.owner = owner;
        this.billGroups = billGroups;
    }
    
    @Override
    public void run() {
        owner.activity.dismissProgress();
        
        // Stored before the spinner is rebuilt, so the customer-selection listeners that read
        // billGroupList see the new list.
        owner.activity.billGroupList = billGroups;

        owner.activity.setupBillGroupSpinner(billGroups);
        
        owner.activity.showSummaryCounts(billGroups);
    }
}
