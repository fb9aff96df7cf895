/*
 * Starts a search when the keyboard's search action fires in the text field this listener is
 * attached to.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment searchFragment;

    SearchEditorActionListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning true consumes it; other actions return
        // false and get the default handling.
        if (actionId == 3) {
            this.searchFragment.search();
            return true;
        }
        return false;
    }
}
