/*
 * Shows a toast from a string resource id, using the fragment's activity as the context.
 */
package com.solbemex.fleetpro.common.type;

import android.widget.Toast;

class ShowFragmentResourceToastTask implements Runnable {
    private final BaseFragment fragment;
    private final int resId;
    private final int duration;

    ShowFragmentResourceToastTask(BaseFragment fragment, int resId, int duration){
        this.fragment = fragment;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        // getActivity() is null once the fragment is detached, so run this only while the fragment
        // is attached.
        Toast.makeText(fragment.getActivity(), resId, duration).show();
    }

}
