/*
 * Dialog button handler that sends the account fragment into login with request code 3, whatever
 * button index it receives.
 */
package com.solbemex.fleetpro.common.account;

import android.content.DialogInterface;

class AccountDialogOkListener implements DialogInterface.OnClickListener {

    final AccountFragment fragment;

    AccountDialogOkListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.startLoginForResult(3);
    }
}
