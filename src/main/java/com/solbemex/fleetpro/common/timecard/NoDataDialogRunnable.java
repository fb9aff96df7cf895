/*
 * Shows a one-button alert that there is no timecard data to export, built on the export job's
 * activity; ExportRunnable schedules it on the UI thread.
 */
package com.solbemex.fleetpro.common.timecard;

import android.app.AlertDialog;

import com.solbemex.fleetpro.common.R;

class NoDataDialogRunnable implements Runnable
{
	final ExportRunnable parent;
	NoDataDialogRunnable(ExportRunnable exportRunnable)
	{
		this.parent = exportRunnable;
	}
	@Override
	public void run()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(parent.activity);
		b.setMessage(R.string.ERROR_NO_TC_DATA);
		// A null listener means the OK button just dismisses the alert.
		b.setPositiveButton(R.string.ok, null);
		b.show();
	}
}
