package com.solbemex.fleetpro.common.tasks.reminder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import java.util.List;
import java.util.Vector;

/**
 * Keeps the task reminders, stores them and schedules their alarms.
 */
public class ReminderManager  {

    private static ReminderManager INSTANCE = new ReminderManager();

    /**
     * 30 minutes: 30 * 60 * 1000 = 1,800,000 ms.
     */
    public static final long REMIND_BEFORE_MILLIS = 30 * 60 * 1000;
    public static final String REMINDERS_DATA_KEY = "KEY_REMINDERS_DATA";
    public static final String TASK_ID_KEY = "KEY_REMINDERS_TASK_ID";
    public static final String ACTION_PREFIX = "ACTION_REMINDERS_TASK_ID";

    /**
     * Holds at most one reminder per task id and is saved to AppStorage after each change.
     */
    Vector<Reminder> reminders;

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    private ReminderManager() {
        reminders = (Vector<Reminder>)AppStorage.getInstance().get(REMINDERS_DATA_KEY);
        if(reminders == null) {
            reminders = new Vector<Reminder>();
        }
    }

    /**
     * Schedules reminders for each of the given tasks.
     */
    public void scheduleReminders(List<Task> tasks) {
        for(Task task : tasks) {
            scheduleReminder(task);
        }
    }

    public void setReceiverEnabled(boolean on) {
        Context context = MobileNowApp.getInstance();
        int state = on ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        ComponentName receiver = new ComponentName(context, BootCompletedReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                state,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Schedules a reminder for a task assigned to the current user, if the task needs one.
     */
    public void scheduleReminder(Task task) {
        // assigned to me, need reminder, and reminder time is right.
        if(!task.isNoRemind() && TaskManager.getInstance().isAssignedToCurrentUser(task)) {

            if(task.hasLocalReminderTime()) {
                long reminderTime = task.getLocalReminderTime();

                Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "reminderTime:" + reminderTime);
                Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "System.currentTimeMillis:" + System.currentTimeMillis());

                // Reminder times already in the past are skipped, so no alarm fires straight away.
                if( reminderTime >= System.currentTimeMillis() ) {
                    addReminder(new Reminder(reminderTime, task.getId()));
                }

            } else if(task.hasScheduleStartTime() && AppSettings2.getInstance().isDefaultAlert()) {
                long startTime = task.getScheduledStartTime();
                // Subtracts the offset from the start time, so the default alert comes 30 minutes
                // before the start.
                long reminderTime = startTime - REMIND_BEFORE_MILLIS;

                if(reminderTime >= System.currentTimeMillis()) {
                    addReminder(new Reminder(reminderTime, task.getId()));
                }
            }
        }
    }

    private void addReminder(Reminder reminder) {
        Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "add reminder, task id:" + reminder.taskId + " remind time:" + DateTimeUtils.formatDateTimeText(reminder.time));
        boolean update = false;
        boolean unchanged = false;

        // Matching on task id keeps one reminder per task. An unchanged time is not saved again
        // but is scheduled again, since the alarm may be gone (a reboot drops alarms but not the
        // stored reminders).
        for(Reminder one : reminders) {
            if(one.taskId == reminder.taskId) {
                unchanged = one.time == reminder.time;
                one.time = reminder.time;
                update = true;
                break;
            }
        }

        if(update == false) {
            reminders.add(reminder);
        }

        if(unchanged == false) {
            AppStorage.getInstance().putObject(REMINDERS_DATA_KEY, reminders);
        }

        MobileNowApp app = MobileNowApp.getInstance();
        Intent intent = new Intent(app, ReminderReceiver.class);
        // The action carries the task id so that each task's alarm intent is distinct and
        // cancelReminder can match it.
        intent.setAction(ACTION_PREFIX + reminder.taskId);
        intent.putExtra(TASK_ID_KEY, reminder.taskId);

        AppUtils.scheduleAlarm(intent, reminder.time);
    }

    /**
     * Removes the stored reminder of the task and cancels its alarm.
     */
    public void cancelReminder(Task task) {

        // Only the first reminder for the task is removed, and the loop breaks at once so the
        // Vector is not changed while it is being iterated.
        for(Reminder reminder : reminders) {
            if(reminder.taskId == task.getId()) {
                reminders.remove(reminder);
                break;
            }
        }

        AppStorage.getInstance().putObject(REMINDERS_DATA_KEY, reminders);

        MobileNowApp app = MobileNowApp.getInstance();
        Intent intent = new Intent(app, ReminderReceiver.class);
        intent.setAction(ACTION_PREFIX + task.getId());
        // The intent is rebuilt with the same action that addReminder set, so it matches the
        // scheduled alarm.
        AppUtils.cancelAlarm(intent);
    }

    public void cancelAllReminders() {
        if(reminders == null || reminders.size() == 0) {
            return;
        }

        // The cleared list is not saved. Each alarm intent carries its task's action, so it
        // matches the per-task alarm intents.
        MobileNowApp app = MobileNowApp.getInstance();
        for(Reminder reminder : reminders) {
            Intent intent = new Intent(app, ReminderReceiver.class);
            intent.setAction(ACTION_PREFIX + reminder.taskId);
            AppUtils.cancelAlarm(intent);
        }

        reminders.clear();
    }

}
