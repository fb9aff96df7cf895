/*
 * Writes the date chosen in the picker into the activity's toDate field as yyyy-MM-dd text.
 */
package com.solbemex.fleetpro.common.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final DatePickerClickListener owner;

	DateSetListener(DatePickerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, mYear);
		// The picker month is zero-based like Calendar.MONTH, so month 0 and day 5 come out as
		// -01-05 in the text.
		calendar.set(Calendar.MONTH, mMonth);
		calendar.set(Calendar.DAY_OF_MONTH, mDay);
		if (owner.activity.toDate != null) {
			// Locale.US keeps the digits and pattern the same whatever the device locale.
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			owner.activity.toDate.setText(f.format(calendar.getTime()));
		}
	}
}
