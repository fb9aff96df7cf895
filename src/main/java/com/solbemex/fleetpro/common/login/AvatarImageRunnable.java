package com.solbemex.fleetpro.common.login;

import android.graphics.Bitmap;

/**
 * Sets an avatar picture on the UI thread.
 */
class AvatarImageRunnable implements Runnable {
    final AvatarView view;
    final Bitmap bitmap;

    AvatarImageRunnable(AvatarView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.setImage(bitmap);
    }
}
