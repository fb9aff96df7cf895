/*
 * Dialog click listener that, whichever button is pressed, asks the held fragment to start login
 * with request code 2.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;

class AccountRetryClickListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    AccountRetryClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.startLoginForResult(2);
    }
}
