/*
 * Writes the date picked in the dialog into LockCardActivity's fromDate field as yyyy-MM-dd text,
 * skipping the write when that field is null.
 */
package com.solbemex.fleetpro.common.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class LockCardDateSetListener implements DatePickerDialog.OnDateSetListener {
    final LockCardDateClickListener owner;

    LockCardDateSetListener(LockCardDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day replace the current time's fields; the format then drops the
        // time of day.
        Calendar myCal = Calendar.getInstance();
        myCal.set(Calendar.YEAR, year);
        myCal.set(Calendar.MONTH, monthOfYear);
        myCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        if (owner.activity.fromDate != null) {
            // Locale.US keeps the digits ASCII whatever the device locale. The zero-based month
            // index is formatted one higher, so index 0 is written as 01.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            owner.activity.fromDate.setText(format.format(myCal.getTime()));
        }
    }
}
