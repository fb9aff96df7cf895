/*
 * Shows a BaseFragment.ProgressAlert with the message and cancel flag. It is kept in
 * fragment.progressAlert so DismissFragmentDialogsTask can close it.
 */
package com.solbemex.fleetpro.common.type;

class ShowFragmentProgressTask implements Runnable {
    private final BaseFragment fragment;
    private final String message;
    private final boolean cancelable;

    ShowFragmentProgressTask(BaseFragment fragment, String message, boolean cancelable){
        this.fragment = fragment;
        this.message = message;
        this.cancelable = cancelable;
    }
    @Override
    public void run() {
        fragment.progressAlert = BaseFragment.ProgressAlert.newInstance(this.message, cancelable);
        // Each run creates a new instance under the tag progress and replaces the stored
        // reference.
        fragment.progressAlert.show(fragment.getFragmentManager(), "progress");
    }
}
