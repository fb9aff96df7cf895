/*
 * Re-encodes the image already at the current message's file path. It decodes the image through
 * AppUtils.decodeFileLimited and overwrites the same file, then stores and sends the message and
 * broadcasts the notification intent limited to this app's package.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.Intent;
import android.graphics.Bitmap;

import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.FileUtil;

import java.io.File;

class SaveImageRunnable implements Runnable {

    final ChatActivity activity;

    SaveImageRunnable(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public void run() {
        Bitmap bitmap = AppUtils.decodeFileLimited(activity.currentMessage.getFileName(), 640000);
        // If decoding returns null, nothing is saved, stored, sent or broadcast.
        if (bitmap != null) {
            FileUtil.saveBitmap(bitmap, new File(activity.currentMessage.getFileName()));
            bitmap.recycle();
            MessageManager.getInstance().addMessage(activity.currentMessage);
            activity.sendMessage(activity.currentMessage);
            Intent intent = new Intent();
            intent.setAction("com.solbemex.fleetpro.common.teamchat.talk.NOTIFICATOIN");
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        }
    }
}
