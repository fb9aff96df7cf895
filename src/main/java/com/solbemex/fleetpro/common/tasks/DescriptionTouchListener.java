/*
 * Touch handler that runs the same steps as the focus handler does on gaining focus, and also
 * requests focus for the touched view.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.MotionEvent;
import android.view.View;

import com.solbemex.fleetpro.common.util.AppUtils;

class DescriptionTouchListener implements View.OnTouchListener {
    final JobDetailActivity activity;

    DescriptionTouchListener(JobDetailActivity jobDetailActivity) {
        activity = jobDetailActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.setCurrentField(4);
        AppUtils.hideKeyboard(activity);
        activity.showPicker();
        view.requestFocus();
        activity.reminderTimeView.startAnimation(activity.reminderAnimation);
        // Returning true consumes every touch, so the view's own touch handling never runs.
        return true;
    }
}
