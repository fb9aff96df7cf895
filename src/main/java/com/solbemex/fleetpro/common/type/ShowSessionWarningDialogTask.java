/*
 * Shows the session warning through the host activity's own showConfirmDialog.
 * SessionWarningOkListener is the OK action, which logs the user out and returns to
 * SlideMainActivity.
 */
package com.solbemex.fleetpro.common.type;

import android.app.Activity;
import android.content.DialogInterface;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.util.AppUtils;

class ShowSessionWarningDialogTask implements Runnable {
    private final SessionExpiredDialogCallback callback;
    /**
     * Package-visible so the OK listener can launch its intent from this activity.
     */
    final Activity activity;

    ShowSessionWarningDialogTask(SessionExpiredDialogCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogInterface.OnClickListener okListener = new SessionWarningOkListener(this);
        // Only BaseActivity and BaseFragmentActivity hosts get a dialog. Any other activity type
        // falls through both checks and shows nothing, so the user stays logged in until another
        // reply triggers the warning.
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).showConfirmDialog(AppUtils.getStringSafe(R.string.warning), callback.message, okListener);
        } else if(activity instanceof BaseFragmentActivity){
            ((BaseFragmentActivity) activity).showConfirmDialog(AppUtils.getStringSafe(R.string.warning), callback.message, okListener);
        }
    }
}
