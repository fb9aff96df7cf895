/*
 * Closes the message dialog fragment and the progress fragment a BaseFragment holds.
 */
package com.solbemex.fleetpro.common.type;

class DismissFragmentDialogsTask implements Runnable {
    private final BaseFragment fragment;
    DismissFragmentDialogsTask(BaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Each reference is cleared after dismiss, so running this twice does nothing the second
        // time.
        if(fragment.dialogFragment != null){
            fragment.dialogFragment.dismiss();
            fragment.dialogFragment = null;
        }
        if(fragment.progressAlert != null){
            fragment.progressAlert.dismiss();
            fragment.progressAlert = null;
        }
    }

}
