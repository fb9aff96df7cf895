/*
 * Receives reminder alarms scheduled by ReminderManager and posts a notification for the task. The
 * task id comes from the intent extra and is looked up in TaskManager's in-memory list; a missing
 * task ends with a log line. Tapping the notification opens SlideMainActivity with fragment index
 * 2, and the phone vibrates for half a second.
 */
package com.solbemex.fleetpro.common.tasks.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.util.AppUtils;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Static counter incremented per notification, so each reminder gets its own id and does not
     * replace the previous one; it restarts at 2000 when the process starts again.
     */
    public static int notificationId = 2000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "ReminderReceiver receive a Alarm.");

        if(intent != null) {
            // -1 is the default when the extra is absent, and such intents are ignored.
            long taskId = intent.getLongExtra(ReminderManager.TASK_ID_KEY, -1);
            if(taskId != -1) {
                notifyReminder(context, taskId);
            }
        }
    }

    private void notifyReminder(Context context, long taskId) {
        Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "send reminder notification.");
        Task task = TaskManager.getInstance().findTask(taskId);

        if(task == null) {
            Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "reminderNotify didn't find the task, id=" + taskId);
            return;
        }

        String message = task.getName() + " " + context.getString(R.string.task_not_start);

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);

        Intent notificationIntent = new Intent(context, SlideMainActivity.class);
        // NEW_TASK is needed because a receiver context starts the activity outside any task;
        // CLEAR_TOP brings an existing instance forward instead of stacking another.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("KEY_INTENT_FRAGMENT_INDEX", 2);
        // Request code 0 means every reminder shares one PendingIntent, so the extras of the first
        // one are kept. The platform (API 31 and later) requires a mutability flag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        String notificationTitle = context.getString(R.string.app_name);
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.app_icon).setTicker(message)
                .setWhen(0).setContentTitle(notificationTitle).setContentText(message)
                .setContentIntent(contentIntent).build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.DEFAULT_SOUND;

        notificationManager.notify(notificationId++, notification);
        AppUtils.vibrate2(500L);
    }
	    
}
