/*
 * Shows a message dialog fragment from BaseFragment.MyAlertDialogFragment and keeps it in
 * fragment.dialogFragment so DismissFragmentDialogsTask can close it.
 */
package com.solbemex.fleetpro.common.type;

class ShowFragmentMessageDialogTask implements Runnable {
    private final BaseFragment fragment;
    private final String message;

    ShowFragmentMessageDialogTask(BaseFragment fragment, String message){
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.dialogFragment = BaseFragment.MyAlertDialogFragment.createMessageDialog(this.message);
        // Run this while the fragment is attached, since the fragment manager comes from it.
        fragment.dialogFragment.show(fragment.getFragmentManager(), "dialog");
    }
}
