package com.solbemex.fleetpro.common.timecard;

import android.graphics.Color;

import com.solbemex.fleetpro.common.util.DateTimeUtils;

/**
 * Static helpers that turn timecard state and times into display text and colours; state 0 maps to
 * green and "Stop", and -1 maps to blue and "Start".
 */
public class TimecardFormatter
{
	static String formatDurationBetween(long startTime, long stopTime)
	{
		long elapsedMS = stopTime - startTime;
		return DateTimeUtils.formatDurationWithSeconds(elapsedMS);
	}

	public static int colorForState(int state)
	{
		switch (state)
		{
		case 0:
			return Color.GREEN;

		case -1:
			return Color.BLUE;

		default:
			return Color.GRAY;
		}
	}

	public static String labelForState(int state)
	{
		StringBuffer sb = new StringBuffer();
		// Every state other than 0 gets "Start", so -1 and unknown values read the same.
		switch (state)
		{
		case 0:
			sb.append("Stop");
			break;

		case -1:
			sb.append("Start");
			break;

		default:
			sb.append("Start");
			break;
		}

		return sb.toString();
	}

	public static String currentStateLabel()
	{
		int state = TimecardManager.getInstance().getStatus();
		return labelForState(state);
	}

	public static String formatHours(int nActiveSeconds, int nSuspendedSeconds)
	{
		// Divides active seconds by 3600; for example, 5400 gives "1.5".
		return "" + (float) (nActiveSeconds / 3600d);
	}

	/**
	 * Returns the manager's start time formatted as a time of day, not an elapsed duration.
	 */
	public static String currentElapsedText()
	{
		long startTime = TimecardManager.getInstance().getStartTime();
		return DateTimeUtils.formatTime(startTime);

	}

}
