/*
 * Starts the company-creation screen for a result and passes KEY_JUMP_FROM_FLAG set to 1 in the
 * intent.
 */
package com.solbemex.fleetpro.common.login;

import android.content.Intent;
import android.view.View;

/**
 * Create company/Create corporation
 */
class CreateComLaunchClickListener implements View.OnClickListener {
    final LoginActivity activity;

    CreateComLaunchClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, CreateComActivity.class);
        intent.putExtra("KEY_JUMP_FROM_FLAG", 1);
        // The outcome comes back to LoginActivity's onActivityResult under request code 1001.
        this.activity.startActivityForResult(intent, 1001);
    }

}
