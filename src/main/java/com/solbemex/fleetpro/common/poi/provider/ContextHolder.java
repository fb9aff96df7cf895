/*
 * Holds the application context, not the caller's context, so that subclasses can keep it without
 * holding on to an activity.
 */
package com.solbemex.fleetpro.common.poi.provider;

import android.content.Context;

public class ContextHolder {
	protected Context appContext;

	public ContextHolder(Context context) {
		appContext = context.getApplicationContext();
	}
}
