/*
 * Singleton store of finished timecard entries, kept as one JSON array of entry strings under a
 * single AppStorage key. Each append reads the whole array, adds one entry and writes it all back.
 * The readers rebuild entries from that array newest first, either grouped under date headers for
 * the list or as CSV rows. Clearing removes the key and notifies the one registered listener.
 */
package com.solbemex.fleetpro.common.timecard;

import java.util.Vector;

import org.json.JSONArray;

import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

public class TimecardHistory
{
	public static TimecardHistory getInstance()
	{
		return instance;
	}

	static TimecardHistory instance = new TimecardHistory();

	/**
	 * Single listener slot; each call to setCurrentEntry replaces the previous one.
	 */
	OnHistoryClearedListener currentEntry;
	public static interface OnHistoryClearedListener {
		public void onCleared();
	}

	public void setCurrentEntry(OnHistoryClearedListener currentEntry)
	{
		this.currentEntry = currentEntry;
	}

	public void appendEntry(TimecardEntry entry)
	{
		try
		{
			JSONArray historyA = getEntries();
			// Each element is the entry's own JSON text, so the history is an array of strings
			// rather than nested arrays. If the stored text cannot be parsed, getEntries returns
			// null, the exception here is caught, and the entry is not saved.
			historyA.put(entry.toString());
			AppStorage.getInstance().putString("KEY_TIMECARD_HISTORY9", historyA.toString());
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public void clearHistory()
	{
		AppStorage.getInstance().remove("KEY_TIMECARD_HISTORY9");
		if (currentEntry != null)
			currentEntry.onCleared();
	}

	public void removeEntry(TimecardEntry entry)
	{
	}

	public JSONArray getEntries()
	{
		// Missing or empty storage yields an empty array; unparseable text is logged and null is
		// returned.
		JSONArray retVal = null;
		String jsonS = AppStorage.getInstance().getString("KEY_TIMECARD_HISTORY9");
		try
		{
			if (jsonS != null && jsonS.length() > 0)
				retVal = new JSONArray(jsonS);
			else
				retVal = new JSONArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retVal;
	}

	Vector<TimecardHistoryItem> groupByDay()
	{
		JSONArray historyA = getEntries();
		Vector<TimecardHistoryItem> gHistory = new Vector<TimecardHistoryItem>();
		String noDate = "";
		String currentDate = noDate;
		try
		{
			// Walks from the end so the newest entry comes first, adding a header item whenever
			// the short start date changes. For example, stored entries [Mon A, Tue B, Tue C]
			// give: Tue header, C, B, Mon header, A.
			for (int i = historyA.length() - 1; i >= 0; i--)
			{
				TimecardHistoryItem item = new TimecardHistoryItem(historyA.optString(i));
				String startDate = DateTimeUtils.formatShortDate(item.startTime);
				if (!startDate.equalsIgnoreCase(currentDate))
				{
					// Built from null text, so the header keeps the default fields and carries
					// only its date.
					TimecardHistoryItem headItem = new TimecardHistoryItem(null); //no coded data
					currentDate = startDate;
					headItem.dateHeader = currentDate;
					gHistory.add(headItem);

				}
				gHistory.add(item);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return gHistory;
	}

	/**
	 * Emits a header row, then one row per entry, newest first. Returns null when the history is
	 * empty, which ExportRunnable turns into the no-data dialog. Every header cell ends with a
	 * comma, so the header row has a trailing empty column.
	 */
	public String exportCsv()
	{
		StringBuffer sb = new StringBuffer();

		//		 append activity labels
		sb.append("Start time,");
		sb.append("End time,");
		sb.append("Duration(hh:mm:ss),");
		sb.append("Hourly wage($),");
		sb.append("Income($),");
		sb.append("Start latitude(degree),");
		sb.append("Start longitude(degree),");
		sb.append("Start accuracy(m),");
		sb.append("Stop latitude(degree),");
		sb.append("Stop longitude(degree),");
		sb.append("Stop accuracy(m),");
		sb.append("\n");

		// append dat marks
		JSONArray historyA = getEntries();
		if (historyA.length() != 0)
		{
			for (int i = 0; i < historyA.length(); i++)
			{
				// Reads from the end so rows come out newest first.
				TimecardEntry entry = new TimecardEntry(historyA.optString(historyA.length() - i - 1));
				sb.append(DateTimeUtils.formatIsoDateTime(entry.startTime));
				sb.append(",");
				sb.append(DateTimeUtils.formatIsoDateTime(entry.stopTime));
				sb.append(",");
				// Quoted, since the duration text itself holds commas, e.g. "01Hr,02Mn,05".
				sb.append("\"" + entry.durationText() + "\"");
				sb.append(",");
				sb.append(entry.hourlyWage);
				sb.append(",");
				sb.append(entry.income);
				sb.append(",");
				sb.append(TimecardEntry.formatCoordinate(entry.startLatitude));
				sb.append(",");
				sb.append(TimecardEntry.formatCoordinate(entry.startLongitude));
				sb.append(",");
				sb.append(TimecardEntry.formatAccuracy(entry.startAccuracy));
				sb.append(",");
				sb.append(TimecardEntry.formatCoordinate(entry.stopLatitude));
				sb.append(",");
				sb.append(TimecardEntry.formatCoordinate(entry.stopLongitude));
				sb.append(",");
				sb.append(TimecardEntry.formatAccuracy(entry.stopAccuracy));
				sb.append("\n");
			}
			return sb.toString();
		}
		else
		{
			return null;
		}
	}

}
