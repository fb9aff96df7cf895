/*
 * Shows a two-item dialog when its view is clicked, so the user can choose where a photo comes
 * from. PhotoSourceDialogListener handles the choice and reaches the chat activity through this
 * listener's activity field.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.util.AppUtils;

class AttachChoiceListener implements View.OnClickListener {

    final ChatActivity activity;

    AttachChoiceListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public void onClick(View view) {
        // The item order matters, because PhotoSourceDialogListener maps index 0 to the camera and
        // index 1 to the gallery.
        AppUtils.hideKeyboard(activity);
        CharSequence acharsequence[] = { activity.getString(R.string.camera), activity.getString(R.string.gallery)};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_from);
        builder.setItems(acharsequence, new PhotoSourceDialogListener(this));
        builder.create().show();
    }
}
