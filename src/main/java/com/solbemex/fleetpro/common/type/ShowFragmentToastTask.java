/*
 * Shows a text toast, using the fragment's activity as the context.
 */
package com.solbemex.fleetpro.common.type;

import android.widget.Toast;

class ShowFragmentToastTask implements Runnable {
    private final BaseFragment fragment;
    private final String message;
    private final int duration;
    ShowFragmentToastTask(BaseFragment fragment, String message, int duration){
        this.fragment = fragment;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // getActivity() is null after the fragment detaches, so run this only while it is
        // attached.
        Toast.makeText(fragment.getActivity(), message, duration).show();
    }

}
