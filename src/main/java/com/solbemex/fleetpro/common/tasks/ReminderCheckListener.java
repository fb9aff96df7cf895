/*
 * Shows or hides the reminder-time section of the detail screen as its checkbox toggles. Checking
 * shows the section, hides the soft keyboard and moves focus to the reminder-time view. Unchecking
 * hides the section and also hides the picker, whatever field it was open for.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;
import android.widget.CompoundButton;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.util.AppUtils;

class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JobDetailActivity activity;

    ReminderCheckListener(JobDetailActivity jobDetailActivity) {
        activity = jobDetailActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            activity.findViewById(R.id.reminder_time_layout).setVisibility(
                    View.VISIBLE);
            AppUtils.hideKeyboard(activity);
            activity.reminderTimeView.requestFocus();
        } else {
            activity.findViewById(R.id.reminder_time_layout).setVisibility(
                    View.GONE);
            activity.hidePicker();
        }
    }
}
