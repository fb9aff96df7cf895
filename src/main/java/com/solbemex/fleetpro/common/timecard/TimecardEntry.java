/*
 * Represents one timed work interval, with its project, wage, income, note and start and stop
 * location fixes. It round-trips through a 12-element JSON array via toString and the String
 * constructor, and the stored history depends on that fixed slot order. A time of -1 means "not
 * set", and coordinates hold a sentinel that the static formatters show as a dash. The capture
 * methods copy the tracker's recent fix, if any, into the start or stop fields.
 */
package com.solbemex.fleetpro.common.timecard;

import android.location.Location;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.location.LocationTracker;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

public class TimecardEntry
{
	/**
	 * Accuracy radius in metres, as returned by Location.getAccuracy, below which a fix is
	 * labelled exact rather than approximate.
	 */
	static final float ACCURACY_THRESHOLD = 50.0f;

	static final String DASH_TEXT = "-.-";
	/**
	 * Timeout value passed to getRecentLocation when capturing a fix.
	 */
	private static final long LOCATION_TIMEOUT_MS = 180;
	/**
	 * Sentinel meaning "no location captured"; formatCoordinate and formatAccuracy test for it by
	 * exact equality.
	 */
	private static final double NO_VALUE = 98765.999;
	private static final String NA_TEXT = "N/A";

	/**
	 * -1 means not started; hasStart, isRunning and actionLabel test against it.
	 */
	public long startTime = -1;

	public long stopTime = -1;
	public String projectName;
	public float hourlyWage;
	public String income;
	public String note;
	public double startLatitude = NO_VALUE;
	public double startLongitude = NO_VALUE;
	public double startAccuracy = NO_VALUE;
	public double stopLatitude = NO_VALUE;
	public double stopLongitude = NO_VALUE;
	public double stopAccuracy = NO_VALUE;

	public TimecardEntry(long stTime, long stpTime)
	{
		startTime = stTime;
		stopTime = stpTime;
	}

	/**
	 * Slots must match toString: 0 start, 1 stop, 2 project, 3 wage, 4 income, 5 note, 6-8 start
	 * latitude/longitude/accuracy, 9-11 stop. Missing slots fall back quietly: optLong gives 0,
	 * optString gives "" and optDouble gives NaN, so a shorter array leaves NaN coordinates rather
	 * than the sentinel. Null text keeps every default.
	 */
	public TimecardEntry(String jsonText)
	{
		if (jsonText == null)
			return;
		try
		{
			JSONArray jsonA = new JSONArray(jsonText);
			startTime = jsonA.optLong(0);
			stopTime = jsonA.optLong(1);
			this.projectName = jsonA.optString(2);
			this.hourlyWage = (float) jsonA.optDouble(3);
			this.income = jsonA.optString(4);
			this.note = jsonA.optString(5);
			this.startLatitude = jsonA.optDouble(6);
			this.startLongitude = jsonA.optDouble(7);
			this.startAccuracy = jsonA.optDouble(8);
			this.stopLatitude = jsonA.optDouble(9);
			this.stopLongitude = jsonA.optDouble(10);
			this.stopAccuracy = jsonA.optDouble(11);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A null or blank name becomes "No project name"; the times stay -1 until setTimes is called.
	 */
	public TimecardEntry(String projectName, float hourlyRate, String note)
	{
		this.projectName = projectName;
		if (this.projectName == null || this.projectName.trim().length() == 0)
			this.projectName = "No project name";
		this.hourlyWage = hourlyRate;
		this.note = note;
	}

	/**
	 * Writes the fields in the exact order the JSON-text constructor reads them.
	 * JSONArray.put(double) throws JSONException for NaN or infinite values; when that happens,
	 * the partly filled array is still returned.
	 */
	public String toString()
	{
		JSONArray jsA = new JSONArray();
		try
		{
			jsA.put(startTime);
			jsA.put(stopTime);
			jsA.put(projectName);
			jsA.put(hourlyWage);
			jsA.put(income);
			jsA.put(note);
			jsA.put(startLatitude);
			jsA.put(startLongitude);
			jsA.put(startAccuracy);
			jsA.put(stopLatitude);
			jsA.put(stopLongitude);
			jsA.put(stopAccuracy);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsA.toString();
	}

	public void setTimes(long stTime, long stpTime)
	{
		startTime = stTime;
		stopTime = stpTime;
	}

	public void captureStartLocation()
	{
		Location loc = LocationTracker.getInstance().getRecentLocation(LOCATION_TIMEOUT_MS);
		// With no recent fix, the sentinel values stay in place, so the export shows dashes for
		// this point.
		if (loc != null)
		{
			startLatitude = loc.getLatitude();
			startLongitude = loc.getLongitude();
			startAccuracy = loc.getAccuracy();
		}
	}

	public void captureStopLocation()
	{
		Location loc = LocationTracker.getInstance().getRecentLocation(LOCATION_TIMEOUT_MS);
		if (loc != null)
		{
			stopLatitude = loc.getLatitude();
			stopLongitude = loc.getLongitude();
			stopAccuracy = loc.getAccuracy();
		}
	}

	long elapsedMillis()
	{
		// return millis from start to stop or start until now
		long retVal = 0;
		if (hasStart())
		{
			// While the entry is still running, the result grows with the wall clock; for example,
			// a start 90,000 ms ago with no stop gives 90000. An unstarted entry gives 0.
			long currentTime = System.currentTimeMillis();
			long endTime = hasStop() ? stopTime : currentTime;
			retVal = endTime - startTime;
		}
		return retVal;
	}

	String durationText()
	{
		// Uses stopTime directly, unlike elapsedMillis, so the text is meaningful only once both
		// times are set.
		return DateTimeUtils.formatDurationWithSeconds(stopTime - startTime);
	}

	String describeRange()
	{
		// Same-day ranges stay on one line; when the stop falls on another day, the stop part
		// moves to a new line prefixed with its short date.
		StringBuffer sb = new StringBuffer();
		sb.append(DateTimeUtils.formatTime(startTime));
		sb.append(" - ");
		if (!DateTimeUtils.isSameDay(startTime, stopTime))
		{
			sb.append("\n");
			sb.append(DateTimeUtils.formatShortDate(stopTime));
			sb.append(" ");
		}
		sb.append(DateTimeUtils.formatTime(stopTime));
		return sb.toString();
	}

	boolean hasStop()
	{
		return stopTime != -1;
	}

	boolean hasStart()
	{
		return startTime != -1;
	}

	public boolean isRunning()
	{
		// True only after a start and before a stop.
		return startTime != -1 && stopTime == -1;
	}

	void reset()
	{
		// Clears the times, name, wage and note, but leaves income and the location fields as they
		// were.
		startTime = -1;
		stopTime = -1;
		projectName = null;
		hourlyWage = 0;
		note = null;
	}

	String actionLabel()
	{
		// Decided only by whether a start time is set.
		return startTime == -1 ? "Start" : "Stop";
	}

	public static String formatAccuracy(double accuracy)
	{
		String dspValue;
		// Exact equality with the sentinel; any other value, NaN included, goes to the threshold
		// test. For example, 12.0 gives the exact label and 75.0 the approximate one.
		if (accuracy == NO_VALUE)
			dspValue = DASH_TEXT;
		else if (Math.abs(accuracy) < ACCURACY_THRESHOLD)
			dspValue = AppUtils.getStringSafe(R.string.ACCURACY_EXACT);
		else
			dspValue = AppUtils.getStringSafe(R.string.ACCURACY_PROX);

		return dspValue;
	}

	public static String formatCoordinate(double coord)
	{
		// US locale keeps the decimal point a '.', which keeps the CSV columns intact; for
		// example, 45.678 becomes "45.7".
		if (coord == NO_VALUE)
			return DASH_TEXT;
		else
			return String.format(Locale.US, "%.1f", coord);
	}
}
