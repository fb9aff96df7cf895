package com.solbemex.fleetpro.common.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.login.AvatarView;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

/**
 * Profile: nickname and photo. A new photo is kept as the temp avatar until the server accepts the
 * update (UpdateFinishRunnable commits it).
 */
public class UpdateActivity extends BaseActivity {

    static final int CAMERA_REQUEST = 1;
    static final int GALLERY_REQUEST = 2;
    /**
     * Pixel limit when decoding a picked picture, before it is scaled to the avatar size.
     */
    static final int MAX_IMAGE_PIXELS = 640000;

    ResponseCallback imageCallback = new UpdateResponseCallback(this);

    AvatarView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile);
        setTitle(R.string.profile);

        // A picture left from an earlier, unsaved edit is not used.
        UserSession.getInstance().deleteTempAvatar();

        EditText nicknameField = (EditText) findViewById(R.id.account);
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
        AppUtils.startCameraCapture(this, UserSession.getInstance().getTempAvatarPath(), CAMERA_REQUEST);
    }

    void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            // The camera wrote straight to the temp avatar file.
            applyTempAvatar();
        } else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = AppUtils.decodeSampledUri(data.getData(), MAX_IMAGE_PIXELS);
                if (bitmap != null) {
                    UserSession.getInstance().saveTempAvatar(bitmap);
                    applyTempAvatar();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError(getString(R.string.serviceErrorGenericMsg));
            }
        }
    }

    /**
     * Scales the temp avatar to the avatar size, stores it back and shows it.
     */
    void applyTempAvatar() {
        Bitmap bitmap = UserSession.getInstance().getTempAvatar();
        if (bitmap != null) {
            UserSession.getInstance().saveTempAvatar(bitmap);
            photoView.setImage(bitmap);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
