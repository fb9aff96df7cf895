/*
 * Spinner listener for DriversActivity that replaces the activity's driver list with the chosen
 * customer's drivers and redraws it.
 */
package com.solbemex.fleetpro.common.account;

import android.view.View;
import android.widget.AdapterView;

import com.solbemex.fleetpro.common.account.model.Customer;
import com.solbemex.fleetpro.common.account.model.CustomerList;

class DriversCustomerSelectionListener implements AdapterView.OnItemSelectedListener {
    final DriversActivity activity;
    final CustomerList customerList;

    DriversCustomerSelectionListener(DriversActivity activity, CustomerList cl) {
        this.activity = activity;
        this.customerList = cl;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Object src = adapterView.getItemAtPosition(i);
        Customer c = (Customer) src;


        // "All Fleet" is compared ignoring case and selects every driver in the whole customer
        // list. The cards listener's "ALL Fleet" names the same id under this comparison. A null
        // id falls to the else branch, because equalsIgnoreCase returns false for null.
        if ("All Fleet".equalsIgnoreCase(c.id)) {
            activity.drivers = customerList.getDrivers();

            activity.showDrivers(activity.drivers);
        } else {
            activity.drivers = c.drivers;

            activity.showDrivers(activity.drivers);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
