package com.solbemex.fleetpro.common.timecard;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

/**
 * Singleton holding running time and income totals for the current day, week and month. Each
 * period is persisted as a PeriodTotal under its own storage key, tagged with the calendar index
 * of that period. On load, and before each update, any period whose stored index differs from the
 * current one is wiped. saveInterval folds a finished interval into the in-memory totals and
 * writes all three back. Income is stored as milliseconds times hourly rate and divided by
 * 3,600,000 only when formatted.
 */
public class TimecardTotals
{

	PeriodTotal today;
	PeriodTotal week;
	PeriodTotal month;

	/**
	 * Cached totals read by the format methods; set by loadPeriods and addInterval.
	 */
	long todayMillis;
	long weekMillis;
	long monthMillis;
	float todayIncome;
	float weekIncome;
	float monthIncome;
	static TimecardTotals instance = new TimecardTotals();

	public static TimecardTotals getInstance()
	{
		return instance;
	}

	private TimecardTotals()
	{
		loadPeriods();

	}

	private void loadPeriods()
	{
		today = new PeriodTotal("KEY_TIMECARD_TODAY9");
		week = new PeriodTotal("KEY_TIMECARD_WEEK9");
		month = new PeriodTotal("KEY_TIMECARD_MONTH9");

		// Rollover runs before the cached totals are read, so stale periods load as zero.
		rolloverPeriods();

		monthMillis = month.getMillis();
		weekMillis = week.getMillis();
		todayMillis = today.getMillis();
		monthIncome = month.getIncome();
		weekIncome = week.getIncome();
		todayIncome = today.getIncome();
	}

	/**
	 * Day uses DAY_OF_YEAR, week uses WEEK_OF_YEAR and month uses MONTH (0-11); the year is not
	 * part of the index. A period with no stored index never matches and is cleared.
	 */
	void rolloverPeriods()
	{
		Calendar cld = Calendar.getInstance();
		int currentDayIndex = cld.get(Calendar.DAY_OF_YEAR);
		int currentWeekIndex = cld.get(Calendar.WEEK_OF_YEAR);
		int currentMonthIndex = cld.get(Calendar.MONTH);
		if (!today.matchesIndex(currentDayIndex))
			today.clearPeriod();
		if (!week.matchesIndex(currentWeekIndex))
			week.clearPeriod();
		if (!month.matchesIndex(currentMonthIndex))
			month.clearPeriod();
	}

	/**
	 * An interval that began before a period's start counts only from that start onward; otherwise
	 * it is added to the stored total. For example, at rate 20 an interval from 23:00 to 01:00
	 * sets today to 3,600,000 ms and income to 72,000,000, which formats as $20.00.
	 */
	void addInterval(long startTime, long stopTime, float hourlyRate)
	{

		rolloverPeriods();
		long elapsed = stopTime - startTime;
		// Product of milliseconds and rate; for example, 2 h at rate 15 gives 7,200,000 × 15 =
		// 108,000,000.
		float changeIncome = elapsed * hourlyRate;

		// month
		if (startTime < DateTimeUtils.startOfMonth())
		{
			monthMillis = stopTime - DateTimeUtils.startOfMonth();
			monthIncome = monthMillis * hourlyRate;
		}
		else
		{
			monthMillis = month.getMillis() + elapsed;
			monthIncome = month.getIncome() + changeIncome;
		}
		// week
		if (startTime < DateTimeUtils.startOfWeek())
		{
			weekMillis = stopTime - DateTimeUtils.startOfWeek();
			weekIncome = weekMillis * hourlyRate;
		}
		else
		{
			weekMillis = week.getMillis() + elapsed;
			weekIncome = week.getIncome() + changeIncome;
		}
		// today
		if (startTime < DateTimeUtils.startOfToday())
		{
			todayMillis = stopTime - DateTimeUtils.startOfToday();
			todayIncome = todayMillis * hourlyRate;
		}
		else
		{
			todayMillis = today.getMillis() + elapsed;
			todayIncome = today.getIncome() + changeIncome;
		}
	}

	void saveInterval(long startTime, long stopTime, float hourlyRate)
	{
		// update memory objects
		addInterval(startTime, stopTime, hourlyRate);

		// update periods
		Calendar cld = Calendar.getInstance();
		int currentDayIndex = cld.get(Calendar.DAY_OF_YEAR);
		int currentWeekIndex = cld.get(Calendar.WEEK_OF_YEAR);
		int currentMonthIndex = cld.get(Calendar.MONTH);
		// today
		today.store(currentDayIndex, todayMillis, todayIncome);
		// week
		week.store(currentWeekIndex, weekMillis, weekIncome);
		// month
		month.store(currentMonthIndex, monthMillis, monthIncome);

	}

	public String formatToday()
	{
		return DateTimeUtils.formatDurationShort(todayMillis);
	}

	String formatWeek()
	{
		return DateTimeUtils.formatDurationShort(weekMillis);
	}

	String formatMonth()
	{
		return DateTimeUtils.formatDurationShort(monthMillis);
	}

	public String formatTodayIncome()
	{
		// Divides by milliseconds per hour; for example, 108,000,000 gives "$30.00". The default
		// locale sets the decimal separator.
		return "$" + String.format("%.2f", (todayIncome / 3600000d));
	}

	public String formatWeekIncome()
	{
		return "$" + String.format("%.2f", (weekIncome / 3600000d));
	}

	public String formatMonthIncome()
	{
		return "$" + String.format("%.2f", (monthIncome / 3600000d));
	}

	/**
	 * One period's persisted state, held as three strings (period index, millis, income) and
	 * stored as a JSON array.
	 */
	class PeriodTotal
	{
		String storageKey;
		String periodIndex;
		String millisText;
		String incomeText;

		/**
		 * Missing or blank storage leaves every field null, so the getters return 0 and
		 * matchesIndex returns false. A negative stored millis resets both totals to "0".
		 * Malformed JSON is logged, and fields read before the error keep their values.
		 */
		public PeriodTotal(String key)
		{
			this.storageKey = key;
			try
			{
				String periodA = AppStorage.getInstance().getString(key);
				if (periodA != null && periodA.trim().length() > 0)
				{
					JSONArray arr = new JSONArray(periodA);
					periodIndex = arr.getString(0);
					millisText = arr.getString(1);
					incomeText = arr.getString(2);
					if (getMillis() < 0)
					{
						millisText = "0";
						incomeText = "0";
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		public boolean matchesIndex(int currentIndex)
		{
			return periodIndex != null ? periodIndex.equalsIgnoreCase(String.valueOf(currentIndex)) : false;
		}

		public String toString()
		{
			// Stays null until both an index and millis exist, which lets save skip the write.
			String retVal = null;

			if (periodIndex != null && millisText != null)
			{
				JSONArray arr = new JSONArray();
				arr.put(periodIndex);
				arr.put(millisText);
				arr.put(incomeText);
				retVal = arr.toString();
			}
			return retVal;
		}

		public float getIncome()
		{
			return (incomeText != null && incomeText.trim().length() > 0) ? Float.valueOf(incomeText) : 0;
		}

		public long getMillis()
		{
			return (millisText != null && millisText.trim().length() > 0) ? Long.valueOf(millisText) : 0;
		}

		public void clearPeriod()
		{
			// Clears both the in-memory fields and the stored copy.
			this.periodIndex = null;
			this.millisText = null;
			this.incomeText = null;
			AppStorage.getInstance().remove(storageKey);
		}

		public void save()
		{
			if (this.toString() != null)
				AppStorage.getInstance().putString(storageKey, this.toString());
		}

		public void store(int periodIndex, long periodMillis, float periodIncome)
		{
			// Writes unconditionally; toString is non-null here because the index and millis were
			// just set.
			this.periodIndex = String.valueOf(periodIndex);
			this.millisText = String.valueOf(periodMillis);
			this.incomeText = String.valueOf(periodIncome);
			AppStorage.getInstance().putString(storageKey, this.toString());
		}
	}

}
