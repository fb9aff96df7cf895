/*
 * Reacts to a bill-group spinner choice by narrowing the summary counts to that group, or by
 * showing every group for the id "-1" entry.
 */
package com.solbemex.fleetpro.common.account;

import android.view.View;
import android.widget.AdapterView;

import com.solbemex.fleetpro.common.account.model.BillGroup;
import com.solbemex.fleetpro.common.account.model.BillGroupList;

import java.util.ArrayList;

class BillGroupSelectListener implements AdapterView.OnItemSelectedListener {

	final AccountFragment fragment;
	final BillGroupList billGroups;

	BillGroupSelectListener(AccountFragment fragment, BillGroupList billGroups) {
		this.fragment = fragment;
		this.billGroups = billGroups;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		BillGroup billGroup = (BillGroup) parent.getItemAtPosition(position);
		// Any selection restarts the token's expiry window from now.
		AccountSession.getInstance().refreshTokenBase();
		// Total of all bill groups
		if ("-1".equals(billGroup.id)) {
			fragment.showSummaryCounts(billGroups);
		} else {
			// A one-element list lets showSummaryCounts take the same input type for a single
			// group as for all of them.
			BillGroupList newBillGroups = new BillGroupList();
			ArrayList<BillGroup> newList = new ArrayList<BillGroup>();
			newList.add(billGroup);
			newBillGroups.billGroups = newList;
			fragment.showSummaryCounts(newBillGroups);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
