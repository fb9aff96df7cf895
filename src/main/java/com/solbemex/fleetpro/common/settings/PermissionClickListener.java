/*
 * Click handler whose only action is hiding the soft keyboard of the UpdateActivity it was built
 * with.
 */
package com.solbemex.fleetpro.common.settings;

import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

class PermissionClickListener implements View.OnClickListener {

    final UpdateActivity activity;

    PermissionClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);

    }
}
