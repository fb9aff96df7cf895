/*
 * Spinner listener for CardsActivity that swaps the activity's card list when a customer is
 * chosen. The "ALL Fleet" entry, compared ignoring case, shows every card from the whole customer
 * list; any other entry shows only that customer's vehicles.
 */
package com.solbemex.fleetpro.common.account;

import android.view.View;
import android.widget.AdapterView;

import com.solbemex.fleetpro.common.account.model.Customer;
import com.solbemex.fleetpro.common.account.model.CustomerList;

class CardsCustomerSelectionListener implements AdapterView.OnItemSelectedListener {
    final CardsActivity activity;
    final CustomerList customerList;

    CardsCustomerSelectionListener(CardsActivity activity, CustomerList cl) {
        this.activity = activity;
        this.customerList = cl;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Object src = adapterView.getItemAtPosition(i);
        Customer c = (Customer) src;
        String id = c.getId();

        // The session token base is refreshed on every selection, before the list is redrawn.
        AccountSession.getInstance().refreshTokenBase();

        if ("ALL Fleet".equalsIgnoreCase(id)) {
            activity.cards = customerList.getCards();

            activity.showCards(activity.cards);
        } else {
            activity.cards = c.vehicles;

            activity.showCards(activity.cards);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
