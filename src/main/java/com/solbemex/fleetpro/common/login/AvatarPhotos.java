package com.solbemex.fleetpro.common.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

/**
 * The photo part of the setup and profile screens: a new avatar from the camera or the gallery
 * goes through the session's temp avatar file and is shown in the screen's AvatarView.
 */
public final class AvatarPhotos {
    static final int CAMERA_REQUEST = 1;
    static final int GALLERY_REQUEST = 2;
    /**
     * Pixel limit when decoding a picked picture, before it is scaled to the avatar size.
     */
    static final int MAX_IMAGE_PIXELS = 640000;

    private AvatarPhotos() {
    }

    public static void takePhoto(Activity activity) {
        AppUtils.startCameraCapture(activity, UserSession.getInstance().getTempAvatarPath(), CAMERA_REQUEST);
    }

    public static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY_REQUEST);
    }

    /**
     * Takes the camera's or the gallery's result into the temp avatar and shows it.
     */
    public static void onResult(BaseActivity activity, AvatarView view, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            // The camera wrote straight to the temp avatar file.
            applyTempAvatar(view);
        } else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = AppUtils.decodeSampledUri(data.getData(), MAX_IMAGE_PIXELS);
                if (bitmap != null) {
                    UserSession.getInstance().saveTempAvatar(bitmap);
                    applyTempAvatar(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showError(activity.getString(R.string.serviceErrorGenericMsg));
            }
        }
    }

    /**
     * Scales the temp avatar to the avatar size, stores it back and shows it.
     */
    static void applyTempAvatar(AvatarView view) {
        Bitmap bitmap = UserSession.getInstance().getTempAvatar();
        if (bitmap != null) {
            UserSession.getInstance().saveTempAvatar(bitmap);
            view.setImage(bitmap);
        }
    }
}
