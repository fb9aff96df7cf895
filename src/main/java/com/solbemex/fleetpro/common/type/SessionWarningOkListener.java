/*
 * OK handler of the session-warning dialog. It marks the user logged out and returns to
 * SlideMainActivity with the KEY_SESSION_EXPIRED extra set to true.
 */
package com.solbemex.fleetpro.common.type;

import android.content.DialogInterface;
import android.content.Intent;

import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.login.LoginManager;

class SessionWarningOkListener implements DialogInterface.OnClickListener{
    private final ShowSessionWarningDialogTask task;

    SessionWarningOkListener(ShowSessionWarningDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logout comes first so the relaunched screen starts in the logged-out state.
        LoginManager.getInstance().setLoggedIn(false);
        Intent intent = new Intent(task.activity, SlideMainActivity.class);
        // CLEAR_TOP finishes activities above an existing SlideMainActivity in the task rather
        // than adding another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_SESSION_EXPIRED", true);
        task.activity.startActivity(intent);
    }
}
