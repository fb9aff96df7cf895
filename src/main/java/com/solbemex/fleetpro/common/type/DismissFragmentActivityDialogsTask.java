/*
 * Closes the progress and alert dialogs a BaseFragmentActivity holds, using its package-visible
 * fields.
 */
package com.solbemex.fleetpro.common.type;

class DismissFragmentActivityDialogsTask implements Runnable {
    private final BaseFragmentActivity activity;
    DismissFragmentActivityDialogsTask(BaseFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Fields are nulled after dismiss, so a repeated run is harmless and later shows start
        // from null.
        if(activity.progressDialog != null){
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        if(activity.alertDialog != null){
            activity.alertDialog.dismiss();
            activity.alertDialog = null;
        }
    }
}
