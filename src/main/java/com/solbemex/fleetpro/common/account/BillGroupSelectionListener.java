package com.solbemex.fleetpro.common.account;

import android.view.View;
import android.widget.AdapterView;

import com.solbemex.fleetpro.common.account.model.BillGroup;
import com.solbemex.fleetpro.common.account.model.BillGroupList;

import java.util.ArrayList;

/**
 * Repopulates the screen for the chosen bill group, with the "all" entry showing the whole list.
 */
class BillGroupSelectionListener implements AdapterView.OnItemSelectedListener {
    final AccountMainActivity activity;
    final BillGroupList list;
    
    BillGroupSelectionListener(AccountMainActivity activity, BillGroupList list) {
        this.activity = activity;
        this.list = list;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        BillGroup bg = (BillGroup) parent.getItemAtPosition(position);
        
        // The token base is refreshed on every selection, including the selection made when the
        // spinner is first filled.
        AccountSession.getInstance().refreshTokenBase();
        // "-1" is the id of the "all bill groups" entry
        if ("-1".equals(bg.id)) {
            activity.showSummaryCounts(list);
        } else {
            // A list holding only the selected group is built, so showSummaryCounts receives the
            // same type in both branches.
            BillGroupList bgl = new BillGroupList();
            ArrayList<BillGroup> bgs = new ArrayList<BillGroup>();
            bgs.add(bg);
            bgl.billGroups = bgs;
            activity.showSummaryCounts(bgl);
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
