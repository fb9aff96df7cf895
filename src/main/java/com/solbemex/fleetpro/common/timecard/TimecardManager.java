package com.solbemex.fleetpro.common.timecard;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import java.util.Locale;

/**
 * Manages the timecard state (start or stop) and history.
 * 
 * The status values follow:
 * <pre> 
 * <table border=1><tr><th>Status</th><th>Description</th></tr>
 * <tr><td>Unknown</td><td>not started yet</td></tr>
 * <tr><td>Start</td><td>started at work</td></tr>
 * <tr><td>Stop</td><td>stopped at work</td></tr>
 * </table>
 * </pre>
 *         
 * @see TimecardEntry
 */
public class TimecardManager {
	
    static final int STATUS_UNKNOWN = -1;
    static final int STATUS_START = 0;
    static final int STATUS_STOP = 1;
    
    /**
     * Created when the class loads, so the constructor's storage read runs on first access;
     * AppStorage must be ready by then.
     */
    static TimecardManager instance = new TimecardManager();
    int status = STATUS_UNKNOWN;
    
    TimecardEntry lastInfo; // overall most recent timecard entry. If it's a start, relevent to current/running timecard
    
    /**
     * Status comes only from the stored last entry, so after construction it is START or STOP,
     * never UNKNOWN.
     */
    TimecardManager()
    {
        lastInfo = loadLastInfo();
        if (lastInfo.isRunning()) {
        	status = STATUS_START;
        } else {
        	status = STATUS_STOP;
        }
    }
    
    public static TimecardManager getInstance()
    {
        return instance;
    }
    
    public int getStatus()
    {
    	return status;
    }

	public boolean isStarted() {
		return getStatus() == STATUS_START;
	}
	/**
	 * an interval punch attribute represents the current interval punch state (either in or out)
	 */
	public void clockInOut(TimecardEntry attributes) {
		String type = "IN";
		
		 // if there's an end-point, that's a CLOCK OUT
        if (attributes.hasStop())
		{
			type = "OUT";
			TimecardHistory.getInstance().appendEntry(attributes); // store in history
			TimecardTotals.getInstance().saveInterval(attributes.startTime, attributes.stopTime, attributes.hourlyWage);
			status = STATUS_STOP;
		} else {
			status = STATUS_START;
		}

		AnalyticsTracker.logEventWithParam("ACTION_TIMELOG_CLOCK",
				"TYPE", type);

		// Saved last in both branches, so lastInfo is always the entry just passed, whether it is
		// a punch in or a punch out.
		saveLastInfo(attributes); // set as the most recent punch entry
	}
	
  	
	private TimecardEntry loadLastInfo()
	{
		// Same storage key as saveLastInfo and setRate; all three must use one key or the running
		// state is lost on restart.
		return new TimecardEntry(AppStorage.getInstance().getString("KEY_LAST_TIMECARD_INFO9"));
	}
	
	void saveLastInfo(TimecardEntry entry)
	{
		AppStorage.getInstance().putString("KEY_LAST_TIMECARD_INFO9", entry.toString());
		lastInfo = entry;
	}

	public TimecardEntry getLastInfo() {
		return lastInfo;
	}
	
	public void setRate(int rate)
	{
		TimecardEntry entry = getLastInfo();
		entry.hourlyWage = rate;
		AppStorage.getInstance().putString("KEY_LAST_TIMECARD_INFO9", entry.toString());
		TimecardHistory.getInstance().removeEntry(entry);
		saveLastInfo(entry);		
	}
	
	/**
	 * Returns 0 when there is no entry or it has no start time.
	 */
	long getStartTime()
	{
		TimecardEntry entry = getLastInfo();
		if (entry!=null && entry.hasStart()) {
			return entry.startTime;
		} else {
			return 0;
		}
	}
	
	public String getStartTimeText()
	{
		return DateTimeUtils.formatDurationWithSeconds(getLastInfo().elapsedMillis());
	}
	
	/**
	 * Pay calculation
	 */
	public String getEarnings()
	{
		float earningsPerHour = 0;
		float millis;
		
		TimecardEntry period = getLastInfo();
		
		if (period!=null) {
			millis = period.elapsedMillis();
			earningsPerHour = period.hourlyWage;
			
			// elapsed time divide by (1000*60*60)
			// Locale.US keeps the decimal point, as this text also goes into the CSV export.
			return String.format(Locale.US, "%.2f", millis*earningsPerHour/3600000.0);  
		} else
			return "0";
	}

	/**
	 * Any status value outside the three constants yields an empty string.
	 */
	public String getStatusText() {
		StringBuffer buffer = new StringBuffer();
		
		switch (getStatus())
		{
			case TimecardManager.STATUS_UNKNOWN:
				buffer.append("No Status");
				break;
			case TimecardManager.STATUS_START:
				buffer.append("Start");
				break;
			case TimecardManager.STATUS_STOP:
				buffer.append("Stop");
				break;
		}	
		
		return buffer.toString();	
	}

	public int getStatusCode() {
		return status;
	}
	
	/**
	 * Returns 0 when the stored text is missing, blank or not a number; parse errors are
	 * swallowed.
	 */
	public float getHourlyRate()
	{
		String rateText = AppStorage.getInstance().getString("KEY_TIMECARD_HOURRATE9");
		try {
		if (rateText!=null && rateText.trim().length()>0)
		{
			return Float.parseFloat(rateText);
		}
		} catch (Exception e) {
			
		}
		
		return 0;
	}

	public String getHourlyRateText() {
		// Example: a rate of 12.5 gives "$12.50/hour".
		return String.format("$%.2f/hour", getHourlyRate());
	}
	
	/**
	 * Stores the raw text as given; range checks are left to callers such as
	 * HourlyWageDialogListener.
	 */
	void setHourlyRate(String rate)
	{
		AnalyticsTracker.logEventWithParam("ACTION_TIMELOG_EDIT", 
				"HOURLY_WAGE", rate);
		
		AppStorage.getInstance().putString("KEY_TIMECARD_HOURRATE9", rate);
	}
}
