/*
 * Opens a date picker for LockCardActivity that starts on today's date each time; the chosen date
 * is handled by LockCardDateSetListener.
 */
package com.solbemex.fleetpro.common.account;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class LockCardDateClickListener implements View.OnClickListener {
    final LockCardActivity activity;
    DatePickerDialog.OnDateSetListener dateSetListener;

    LockCardDateClickListener(LockCardActivity activity) {
        this.activity = activity;
        // A single date-set listener is built here and reused for every dialog this click listener
        // opens.
        dateSetListener = new LockCardDateSetListener(this);

    }

    @Override
    public void onClick(View view) {
        Calendar mcurrentDate = Calendar.getInstance();
        int selectedYear = mcurrentDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same form DatePickerDialog takes, so no adjustment is
        // made.
        int selectedMonth = mcurrentDate.get(Calendar.MONTH);
        int selectedDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


        new DatePickerDialog(activity,
                dateSetListener,
                selectedYear,
                selectedMonth,
                selectedDay).show();
    }
}
