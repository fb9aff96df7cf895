/*
 * Focus handler for a job-detail field. Gaining focus marks field 4 as current, hides the soft
 * keyboard, shows the picker and animates the reminder-time view. Losing focus hides the picker.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

class DescriptionFocusListener implements View.OnFocusChangeListener {
    final JobDetailActivity activity;

    DescriptionFocusListener(JobDetailActivity jobDetailActivity) {
        activity = jobDetailActivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            activity.setCurrentField(4);
            AppUtils.hideKeyboard(activity);
            activity.showPicker();
            activity.reminderTimeView.startAnimation(activity.reminderAnimation);
        } else {
            activity.hidePicker();
        }
    }
}
