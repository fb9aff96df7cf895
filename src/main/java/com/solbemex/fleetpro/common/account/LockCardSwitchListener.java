/*
 * Shows LockCardActivity's date range view when the switch is checked. When unchecked it hides the
 * view with GONE, which frees its layout space. Nothing happens when the view is null.
 */
package com.solbemex.fleetpro.common.account;

import android.view.View;
import android.widget.CompoundButton;

class LockCardSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LockCardActivity activity;

    LockCardSwitchListener(LockCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (activity.dateRangeView != null) {
                activity.dateRangeView.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.dateRangeView != null) {
                activity.dateRangeView.setVisibility(View.GONE);
            }
        }
    }
}
