/*
 * Dialog item handler that copies the chosen option string into the account field of the login
 * screen.
 */
package com.solbemex.fleetpro.common.login;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solbemex.fleetpro.common.R;

class AccountPickClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    final String[] options;

    AccountPickClickListener(LoginActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item, so options must be in the same order as the list
        // shown in the dialog.
        String option = this.options[which];
        EditText editAccount = (EditText) this.activity.findViewById(R.id.account);
        editAccount.setText(option);
    }
}
