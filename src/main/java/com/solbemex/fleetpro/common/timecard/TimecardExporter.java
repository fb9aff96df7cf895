/*
 * Singleton that shares a timecard CSV. export starts a worker thread running ExportRunnable,
 * which builds the CSV and calls back into shareReport. shareReport writes the text to a fixed
 * file on external storage, then opens a chooser for an email-type send intent that carries that
 * file as a file URI.
 */
package com.solbemex.fleetpro.common.timecard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;
import com.solbemex.fleetpro.common.util.FileUtil;

public class TimecardExporter {
	private static TimecardExporter instance = new TimecardExporter();
	/**
	 * The path is computed once, when the singleton is created.
	 */
	String filePath = AppUtils.getExternalStoragePath() + "data.csv";
	Activity activity;

	private TimecardExporter() {
	}

	public static TimecardExporter getInstance() {
		return instance;
	}

	/**
	 * Runs on the export worker thread; the request code 32334 is what the activity receives back
	 * in onActivityResult.
	 */
	final void shareReport(final Activity activity, String csv) {
		FileUtil.writeText(filePath, csv);

		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_TEXT, " ");
		emailIntent
				.putExtra(
						Intent.EXTRA_SUBJECT,
						"Time Log Report "
								+ DateTimeUtils.formatShortDate(System
										.currentTimeMillis()));
		Uri uri = Uri.parse("file://" + filePath);
		System.out.println("Uri: " + uri.toString());
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivityForResult(
				Intent.createChooser(emailIntent, "Export"),
				32334);
	}

	public void export(final Activity activity) {
		new Thread(new ExportRunnable(this, activity)).start();
		// Logged as soon as the thread is started, before the CSV exists or any share happens.
		AnalyticsTracker.logEvent("ACTION_TIMELOG_EXPORT");
	}

}
