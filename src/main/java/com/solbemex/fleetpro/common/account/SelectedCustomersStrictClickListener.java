package com.solbemex.fleetpro.common.account;

import android.view.View;

import com.solbemex.fleetpro.common.account.model.BillGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Like SelectedCustomersClickListener, but stores the ids for the drivers flow and loads the
 * drivers.
 */
class SelectedCustomersStrictClickListener implements View.OnClickListener {
    final AccountMainActivity activity;
    
    SelectedCustomersStrictClickListener(AccountMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        BillGroup bg = (BillGroup) activity.billGroupSpinner.getSelectedItem();
        List<String> ids = new ArrayList<String>();
        
        // "-1" is the id of the "all bill groups" entry
        if (activity.billGroupList != null 
                && "-1".equals(bg.id)) {
            
            ids = activity.billGroupList.getCustomerIds();
        } else {
            ids = bg.getCustomerIds();
        }
        activity.driversCustomerIds = ids;
        
        activity.loadDrivers(ids);
    }
}
