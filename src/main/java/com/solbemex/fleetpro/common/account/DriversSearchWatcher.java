/*
 * Filters DriversActivity's drivers as the search text changes, rebuilding driverList from the
 * full drivers list on each change and redrawing it.
 */
package com.solbemex.fleetpro.common.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.solbemex.fleetpro.common.account.model.Driver;

class DriversSearchWatcher implements TextWatcher {
    final DriversActivity activity;

    DriversSearchWatcher(DriversActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        int len = activity.searchField.getText().length();
        activity.driverList.clear();

        if (activity.drivers != null) {
            for (Driver d : activity.drivers) {

                // A driver is tested only when the raw search length is at most its JSON length.
                // The trimmed, lower-cased text is then matched against description plus driver
                // id. For example, "ab12" matches description "Ab" with id "12".
                if (len <= d.toJson().length()) {
                    if (((d.description + d.driverid).toLowerCase().contains(activity.searchField.getText().toString().toLowerCase().trim()))) {
                        activity.driverList.add(d);
                    }

                }
            }

            activity.showDrivers(activity.driverList);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
