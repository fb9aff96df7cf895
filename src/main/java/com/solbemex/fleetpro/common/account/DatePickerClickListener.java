/*
 * Opens a date picker seeded with today's date on each click; the chosen date goes to
 * DateSetListener, which is created once here and shared by every dialog.
 */
package com.solbemex.fleetpro.common.account;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {

	DatePickerDialog.OnDateSetListener dateListener;
	final LockCardActivity activity;

	DatePickerClickListener(LockCardActivity activity) {
		this.activity = activity;
		this.dateListener = new DateSetListener(this);
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(activity, dateListener,
				year, month, day);
		dialog.show();

	}

}
