package com.solbemex.fleetpro.common.account;

import android.view.View;

import com.solbemex.fleetpro.common.account.model.BillGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the customer ids of the chosen bill group and starts the card check with them.
 */
class SelectedCustomersClickListener implements View.OnClickListener {
    final AccountMainActivity activity;
    
    SelectedCustomersClickListener(AccountMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        BillGroup bg = (BillGroup) activity.billGroupSpinner.getSelectedItem();
        List<String> ids = new ArrayList<String>();
        // "-1" is the id of the "all bill groups" entry
        if (activity.billGroupList != null 
                && "-1".equals(bg.id)) {
            
            // With the "all" entry chosen, the ids come from every bill group in the list.
            ids = activity.billGroupList.getCustomerIds();
        } else {
            ids = bg.getCustomerIds();
        }
        // Stored before loadCards so the ids are still available if that call has to retry or
        // log in first.
        activity.cardsCustomerIds = ids;
        
        activity.loadCards(ids);
    }
}
