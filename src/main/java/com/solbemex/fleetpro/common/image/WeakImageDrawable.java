package com.solbemex.fleetpro.common.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * A black placeholder drawable holding a weak reference to its image target.
 */
public class WeakImageDrawable extends ColorDrawable {
    /**
     * The weak reference does not keep the target alive, so getTarget returns null once the target
     * has been garbage collected.
     */
    private WeakReference<ImageTarget> target;

    public WeakImageDrawable(ImageTarget imageTarget) {
        super(Color.BLACK);
        target = new WeakReference<ImageTarget>(imageTarget);
    }

	public ImageTarget getTarget () {
		return this.target.get();
	}
    
}
