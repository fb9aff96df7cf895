/*
 * Filters CardsActivity's cards as the search text changes, rebuilding cardList and redrawing it.
 */
package com.solbemex.fleetpro.common.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.solbemex.fleetpro.common.account.model.Card;

class CardsSearchWatcher implements TextWatcher {
    final CardsActivity activity;

    CardsSearchWatcher(CardsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        int len = activity.searchField.getText().length();
        // cardList is cleared first, so each change rebuilds results from the full cards list
        // rather than narrowing the previous results.
        activity.cardList.clear();


        if (activity.cards != null) {
            for (Card c : activity.cards) {

                // A card is tested only when the raw search length is at most its JSON length. The
                // trimmed, lower-cased text is then matched against name plus description. For
                // example, "Fleet" matches name "Truck" with description "fleet 4".
                if (len <= c.toJson().length()) {
                    if (((c.name + c.description).toLowerCase().contains(activity.searchField.getText().toString().toLowerCase().trim()))) {
                        activity.cardList.add(c);
                    }
                }
            }
            activity.showCards(activity.cardList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
