/*
 * Click handler for the job-detail picker that applies the picker's current value first and then
 * hides the picker.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final JobDetailActivity activity;

    ConfirmClickListener(JobDetailActivity jobDetailActivity) {
        activity = jobDetailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmPicker();
        activity.hidePicker();
    }
}
