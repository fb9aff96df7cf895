/*
 * Lets a caller ask whether its host is attached and obtain the host's Activity.
 */
package com.solbemex.fleetpro.common.type;

import android.app.Activity;

public interface ActivityHost {
    public boolean isAttached();
    public Activity getActivity2();
}
