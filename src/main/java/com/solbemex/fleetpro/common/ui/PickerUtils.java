/*
 * Static helpers that copy a millisecond timestamp into a date picker and time picker, read those
 * pickers back into local-time milliseconds, and start navigation to a place. Navigation uses the
 * Google Maps app when it is installed and otherwise opens GoogleMapEntryActivity.
 */
package com.solbemex.fleetpro.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solbemex.fleetpro.common.navigation.GoogleMapEntryActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PickerUtils {

	public static void setPickerTime(long apptime1, DatePicker datePicker, TimePicker timePicker) {
		Calendar cal = Calendar.getInstance();

		Date date = new Date(apptime1);

		// A negative time leaves the calendar at the current moment. For example, -1 makes the
		// pickers show now, while 0 shows the epoch in the local time zone.
		if (apptime1 >= 0) {
			cal.setTime(date);
		}

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);

		// Calendar.MONTH is zero-based, like DatePicker's month argument, so the value is passed
		// through unchanged. The null listener means no date-change callback.
		datePicker.init(year, month, day, null);

		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	
	public static long getPickerTimeMillis(DatePicker datePicker, TimePicker timePicker) {
		int cal_Year = datePicker.getYear();
		int cal_Month = datePicker.getMonth();
		int cal_Day = datePicker.getDayOfMonth();

		int cal_Hour = timePicker.getCurrentHour();
		int cal_Minute = timePicker.getCurrentMinute();

		// set() replaces only year through minute. Seconds and milliseconds keep the values of the
		// moment getInstance() was called.
		Calendar ca = Calendar.getInstance();

		ca.set(cal_Year, cal_Month, cal_Day, cal_Hour, cal_Minute);
		long millis = ca.getTimeInMillis();

		return millis;
	}
	
	public static void navigateToAddress(Activity activity, 
			String address, double latitude, double longitude) {
		if (AppUtils.isGoogleMapsInstalled()) {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("action", "navTo");
			parameters.put("addr", address);
			// Coordinates become strings by plain concatenation; for example, 19.4326 gives
			// "19.4326".
			parameters.put("lat", ""+latitude);
			parameters.put("lon", ""+longitude);			
			AppUtils.openMap(parameters);
		} else {
			// Google Maps is not installed
			activity.startActivity(new Intent(activity, GoogleMapEntryActivity.class));
		}
	}
}
