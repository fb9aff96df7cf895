/*
 * Worker-thread export job that builds the history CSV, then either hands it to the exporter for
 * sharing or posts a no-data alert.
 */
package com.solbemex.fleetpro.common.timecard;

import android.app.Activity;

class ExportRunnable implements Runnable {
	final TimecardExporter parent;
	final Activity activity;

	ExportRunnable(TimecardExporter timecardExporter, Activity activity) {
		this.parent = timecardExporter;
		this.activity = activity;
	}

	@Override
	public void run() {
		String csv = TimecardHistory.getInstance().exportCsv();

		// exportCsv returns null when the stored history is empty; the alert goes through
		// runOnUiThread because this code runs on a background thread.
		if (csv == null) {
			activity.runOnUiThread(new NoDataDialogRunnable(this));
		} else {
			parent.shareReport(activity, csv);
		}
	}

}
