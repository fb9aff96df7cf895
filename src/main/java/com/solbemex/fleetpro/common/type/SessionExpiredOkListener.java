/*
 * OK handler of the session-expired dialog. It marks the user logged out and returns to
 * SlideMainActivity, setting the KEY_SESSION_EXPIRED extra to true on the launch.
 */
package com.solbemex.fleetpro.common.type;

import android.content.DialogInterface;
import android.content.Intent;

import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.login.LoginManager;

class SessionExpiredOkListener implements DialogInterface.OnClickListener{
    private final ShowSessionExpiredDialogTask task;

    SessionExpiredOkListener(ShowSessionExpiredDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The logged-out state is set before the launch, so the started screen already sees it.
        LoginManager.getInstance().setLoggedIn(false);

        Intent intent = new Intent(task.activity, SlideMainActivity.class);
        // CLEAR_TOP finishes any activities above an existing SlideMainActivity in the task
        // instead of stacking another screen on them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_SESSION_EXPIRED", true);
        task.activity.startActivity(intent);
    }
}
