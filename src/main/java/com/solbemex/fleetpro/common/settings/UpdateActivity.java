/*
 * Shows the session nickname and avatar for editing. Photo taps, the save button and taps on the
 * root layout each go to a separate listener class that receives this activity. Camera and gallery
 * results are handed to AvatarPhotos together with photoView.
 */
package com.solbemex.fleetpro.common.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.login.AvatarPhotos;
import com.solbemex.fleetpro.common.login.AvatarView;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;

/**
 * Profile: nickname and photo. A new photo is kept as the temp avatar until the server accepts the
 * update (UpdateFinishRunnable commits it).
 */
public class UpdateActivity extends BaseActivity {

    ResponseCallback imageCallback = new UpdateResponseCallback(this);

    AvatarView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile);
        setTitle(R.string.profile);

        // A picture left from an earlier, unsaved edit is not used.
        if (savedInstanceState == null) {
            // savedInstanceState is null only on a fresh start, so a photo picked before the
            // activity was recreated, for example by rotation, is kept.
            UserSession.getInstance().deleteTempAvatar();
        }

        EditText nicknameField = (EditText) findViewById(R.id.account);
        // With no nickname stored, the field keeps its layout default.
        if (UserSession.getInstance().getNickname() != null) {
            nicknameField.setText(UserSession.getInstance().getNickname());
        }
        photoView = (AvatarView) findViewById(R.id.photo);
        photoView.setImage(UserSession.getInstance().getAvatar());
        photoView.setOnClickListener(new PhotoPickerClickListener(this));
        findViewById(R.id.save).setOnClickListener(new SaveProfileClickListener(this));
        findViewById(R.id.root_layout).setOnClickListener(new PermissionClickListener(this));
    }

    void openCamera() {
        AvatarPhotos.takePhoto(this);
    }

    void openGallery() {
        AvatarPhotos.pickPhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both camera and gallery results arrive here and are passed on with photoView, which
        // AvatarPhotos is given to update.
        AvatarPhotos.onResult(this, photoView, requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only closes the screen; nothing unsaved is sent.
            finish();
            return true;
        }
        return false;
    }
}
