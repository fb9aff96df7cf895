/*
 * Reads and clears BaseActivity's progressDialog field directly, which works because both classes
 * share this package.
 */
package com.solbemex.fleetpro.common.type;

/**
 * Runnable that closes the activity's progress dialog if present and sets the field to null,
 * leaving any alert dialog as it is.
 */
class DismissBaseActivityProgressTask implements Runnable {
    private final BaseActivity activity;

    DismissBaseActivityProgressTask(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.progressDialog != null){
            activity.progressDialog.dismiss();
            // Clearing the field makes a second run do nothing, since the null check then skips
            // dismiss.
            activity.progressDialog = null;
        }
    }
}
