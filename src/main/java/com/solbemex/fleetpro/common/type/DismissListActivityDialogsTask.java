/*
 * Closes the progress and alert dialogs a BaseListActivity holds, using its package-visible
 * fields.
 */
package com.solbemex.fleetpro.common.type;

class DismissListActivityDialogsTask implements Runnable {
    private final BaseListActivity activity;
    
    DismissListActivityDialogsTask(BaseListActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing each field after dismiss makes a repeated run harmless and lets the next show
        // start fresh.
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
