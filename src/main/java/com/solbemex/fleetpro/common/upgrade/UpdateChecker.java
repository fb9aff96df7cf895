/*
 * Checks the store for a newer release of this package and queues either a forced or an optional
 * upgrade dialog. checkForUpdate starts an UpdateCheckTask only if 24 hours have passed since
 * "remind later". That task queries the store on a worker thread and parses the text result into
 * key/value pairs. Back on the main thread, it compares the installed Version with the remote one.
 * The forced path queues an UpdateDialogRunnable; the optional path queues an UpdateChoiceRunnable
 * with three listeners that write the shared preferences read here.
 */
package com.solbemex.fleetpro.common.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.type.DialogQueue;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.gc.android.market.api.MarketSession;
import com.gc.android.market.api.model.Market;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateChecker {
	/**
	 * Shared instance. The public constructor still allows separate ones.
	 */
	private static UpdateChecker INSTANCE = new UpdateChecker();
	private static final String VERSION_KEY = "version";
	private static final String VERSION_CODE_KEY = "versionCode";
	private final String PREFS_NAME = "REMIND_TIME_SHARE";
	private final String KEY_NO_REMIND = "KEY_NO_REMIND";
	private final String KEY_LATER_TIME = "KEY_LATER_TIME";
	
	public static UpdateChecker getInstance() {
		return INSTANCE;
	}

	public UpdateChecker() {

	}

	public void checkForUpdate() {
		SharedPreferences prefs = MobileNowApp.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		long timeShow = prefs.getLong(KEY_LATER_TIME, 0);
		long currentTime = System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 is 86,400,000 ms. With no stored time the default 0 makes the
		// difference huge, so the first check always runs.
		if (currentTime - timeShow >= 24 * 60 * 60 * 1000) {
			UpdateCheckTask task = new UpdateCheckTask();
			task.execute();
		}
	}

	/**
	 * AsyncTask runs doInBackground off the main thread and onPostExecute on it, so the network
	 * query never blocks the UI and dialogs are queued from the main thread.
	 */
	class UpdateCheckTask extends AsyncTask<Void, Void, String> {
		@Override
		public String doInBackground(Void... params) {
			return fetchMarketVersion(params);
		}

		@Override
		public void onPostExecute(String result) {
			handleMarketResponse(result);
		}

		public String fetchMarketVersion(Void... param) {
			return queryMarketVersion(MARKET_USER, MARKET_PASSWORD);
		}

		public void handleMarketResponse(String result) {
			// An empty string comes back from queryMarketVersion when login or the query failed or
			// found nothing.
			if (result == null || result.length() == 0) {
				// error response from account, do nothing
			} else {
				try {
					HashMap<String, String> keyValues = parseKeyValues(result);
					if (keyValues.get(VERSION_CODE_KEY) != null
							&& keyValues.get(VERSION_KEY) != null) {
						String appVNName = AppUtils.getVersionName();
						String appVC = keyValues.get(VERSION_KEY);
						int packageVC = AppUtils.getVersionCode();
						// A non-numeric versionCode throws here and is caught below, so no dialog
						// is queued.
						int preVC = Integer.parseInt(keyValues
								.get(VERSION_CODE_KEY));
						int NoRemindVC = 0;
						// Strips one pair of surrounding quotes. For example, "\"1.2.3\"" becomes
						// "1.2.3", while a bare "\"\"" (length 2) is left as is.
						if (appVC != null && appVC.length() > 2
								&& appVC.startsWith("\"")
								&& appVC.endsWith("\"")) {
							appVC = appVC.substring(1, appVC.length() - 1);
						}

						SharedPreferences prefs = MobileNowApp.getInstance()
								.getSharedPreferences(PREFS_NAME,
										Context.MODE_PRIVATE);

						NoRemindVC = prefs.getInt(KEY_NO_REMIND, 0);

						Version appVersion = new Version(packageVC, appVNName);
						Version remoteVersion = new Version(preVC, appVC);

						// Order matters: forced first, then nothing if the remote code is not
						// higher, then nothing if the user muted that exact code, otherwise the
						// optional dialog. For example, local 10 "1.2.3" against remote 12 "1.2.5"
						// is forced. Against remote 12 "1.3.0" it is optional, unless 12 was
						// muted.
						if (appVersion.isOlderThan(remoteVersion)) {
							// forced upgrade
							UpdateNowListener okListener = new UpdateNowListener(
									UpdateCheckTask.this);
							DialogQueue.getInstance().setPendingDialog(
									new UpdateDialogRunnable(
											UpdateCheckTask.this, appVC,
											okListener));
						} else if (remoteVersion.code <= appVersion.code)
							return;
						else if (remoteVersion.code == NoRemindVC)
							return;
						else {

							// This code is passed to NoRemindVersionListener, so "don't remind"
							// mutes exactly this remote version.
							int newVC = remoteVersion.code;
							String newVN = remoteVersion.name;
							OpenMarketListener oklistener = new OpenMarketListener(
									UpdateCheckTask.this);

							NoRemindVersionListener doNotRemindListener = new NoRemindVersionListener(
									UpdateCheckTask.this, newVC);

							RemindLaterListener doRemindListener = new RemindLaterListener(
									UpdateCheckTask.this);

							DialogQueue.getInstance().setPendingDialog(
									new UpdateChoiceRunnable(
											UpdateCheckTask.this, newVN,
											oklistener, doNotRemindListener,
											doRemindListener));

						}
					}
				} catch (Exception e) {
					// Any parse or lookup failure is only printed; the check ends with no dialog.
					e.printStackTrace();
				}
			}
		}
	}

	public static final String MARKET_SEARCH_PREFIX = "market://search?q=pname:";
	public static final String MARKET_DETAILS_PREFIX = "market://details?id=";
	private final String MARKET_USER = "market.user@mail.example";
	private final String MARKET_PASSWORD = "MARKET_PASSWORD_PLACEHOLDER";
	
	/**
	 * Logs in with the stored account and the device's Android ID, then asks for free apps
	 * matching this package name. Only the text of the first result is returned, and "" is
	 * returned on any exception.
	 */
	private String queryMarketVersion(String user, String password) {
		String ret = "";
		try {
			MarketSession session = new MarketSession(false);
			final List<Market.App> results = new ArrayList<Market.App>();
			System.out.println("Login...");
			session.login(user, password, AppUtils.getAndroidId());
			System.out.println("Login done");
			results.addAll(session.queryApp(Market.AppsRequest.newBuilder()
					.setQuery("pname:" + AppUtils.getPackageName2()).setStartIndex(
							0).setEntriesCount(10).setWithExtendedInfo(false)
					.setViewType(Market.AppsRequest.ViewType.FREE).build()));
			// Up to 10 entries are requested, but only index 0 is used.
			if (results.size() > 0)
				ret = results.get(0).toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Lines with no colon or more than one colon are dropped, so a value that itself contains ':'
	 * is never stored. A repeated key keeps its last value.
	 */
	public static HashMap<String, String> parseKeyValues(String result) {
		// Collects "key: value" pairs, one per line, skipping the first line

		HashMap<String, String> ret = new HashMap<String, String>();

		// Example: "App\nversion: \"1.2.3\"\nversionCode: 45" yields version → "\"1.2.3\"" and
		// versionCode → "45". Text with no newline yields an empty map.
		int stPos = result.indexOf('\n');
		int endPos = 0;
		while (stPos != -1) {
			endPos = result.indexOf('\n', stPos + 1);
			String subStr = null;
			if (endPos != -1)
				subStr = result.substring(stPos, endPos);
			else
				subStr = result.substring(stPos);
			// Each piece starts with its leading '\n'; trim() removes it from the key.
			String[] pairs = subStr.split(":");
			if (pairs != null && pairs.length == 2) {
				ret.put(pairs[0].trim(), pairs[1].trim());
			}
			// stPos + subStr.length() equals endPos, so the search finds that same newline. At the
			// last piece it equals result.length(), giving -1 and ending the loop.
			stPos = result.indexOf('\n', stPos + subStr.length());
		}

		return ret;
	}

	/**
	 * Same store page as OpenMarketListener, but callable without a task, as ForceUpgradeActivity
	 * and UpdateNowListener do.
	 */
	public static void openMarketPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(MARKET_DETAILS_PREFIX + AppUtils.getPackageName2()));
		AppUtils.startActivityWithFlags(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
