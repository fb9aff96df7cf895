/*
 * Writes a given bitmap to the current message's file and recycles the bitmap. It then stores and
 * sends the message, and broadcasts a notification intent limited to this app's package.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.Intent;
import android.graphics.Bitmap;

import com.solbemex.fleetpro.common.util.FileUtil;

import java.io.File;

class SaveBitmapRunnable implements Runnable {

    final ChatActivity activity;
    final Bitmap bitmap;

    SaveBitmapRunnable(ChatActivity chatactivity, Bitmap bitmap1)
    {
        super();
        activity = chatactivity;
        bitmap = bitmap1;
    }

    public void run()
    {
        File file = new File(activity.currentMessage.getFileName());
        FileUtil.saveBitmap(bitmap, file);
        // The bitmap is recycled right after saving, so the caller must not use it afterwards.
        bitmap.recycle();
        // Because the file is saved first, it already exists when the message is stored and sent.
        MessageManager.getInstance().addMessage(activity.currentMessage);
        activity.sendMessage(activity.currentMessage);
        Intent intent = new Intent();
        intent.setAction("com.solbemex.fleetpro.common.teamchat.talk.NOTIFICATOIN");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
