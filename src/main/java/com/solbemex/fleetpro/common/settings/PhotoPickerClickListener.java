/*
 * On click, hides the keyboard and shows a dialog for choosing the photo source. The chosen index
 * is handled by PhotoSourceDialogListener, which calls back into this listener's activity.
 */
package com.solbemex.fleetpro.common.settings;

import android.app.AlertDialog;
import android.view.View;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.util.AppUtils;

class PhotoPickerClickListener implements View.OnClickListener {

    final UpdateActivity activity;

    PhotoPickerClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
        // Order matters: PhotoSourceDialogListener maps index 0 to the camera and index 1 to the
        // gallery.
        final CharSequence[] items = {activity.getString(R.string.camera), activity.getString(R.string.gallery)};
        // show a dialog for user to choose the photo source
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_from);
        builder.setItems(items, new PhotoSourceDialogListener(this));
        builder.create().show();
    }
}
