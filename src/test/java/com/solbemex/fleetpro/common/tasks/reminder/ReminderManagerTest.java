/*
 * Checks ReminderManager's alarms through Robolectric's shadow of the app's AlarmManager, whose
 * scheduled list each test reads via scheduled(). signedIn sets ME as the session user, clears
 * TaskManager and fetches a fresh shadow before every test. Tasks are built from JSON holding only
 * id, status, assignee and start, and are handed straight to the ReminderManager singleton.
 * Assertions count the alarms, check their trigger times, and check where each alarm's intent goes
 * and which task id it carries.
 */
package com.solbemex.fleetpro.common.tasks.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/**
 * ReminderManager's schedule: only an accepted job of the user is reminded, at the reminder time
 * set on the device, else (with the default alert on) 30 minutes before its start; never in the
 * past; one alarm per job; all cancelled at once on logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderManagerTest {
    /**
     * The signed-in user. Only tasks assigned to this id may get an alarm.
     */
    private static final long ME = 601;
    private static final long HOUR = 3600 * 1000L;
    /**
     * Reassigned in signedIn, so every test reads the AlarmManager of the current app instance.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void signedIn() {
        UserSession.getInstance().setUser(User.fromJson("{\"id\":" + ME + "}"));
        TaskManager.getInstance().clearTasks();
        alarms = shadowOf((AlarmManager) MobileNowApp.getInstance().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * start becomes scheduledStartTime. The tasks here given 0 depend on their local reminder time
     * instead.
     */
    private static Task task(long id, String status, long assignedTo, long start) {
        return Task.fromJson("{\"id\":" + id + ",\"status\":\"" + status + "\",\"assignedTo\":" + assignedTo
                + ",\"scheduledStartTime\":" + start + "}");
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return alarms.getScheduledAlarms();
    }

    @Test
    public void onlyAcceptedJobsOfTheUserAreRemindedOnTime() {
        ReminderManager reminders = ReminderManager.getInstance();
        long now = System.currentTimeMillis();
        // Traced: a start 5 hours ahead with the default alert would ring at 4 h 30. The local
        // reminder at now + 2 h is expected instead, so a device-set reminder overrides the
        // default.
        Task mine = task(1, "ACCEPTED", ME, now + 5 * HOUR);
        mine.setLocalReminderTime(now + 2 * HOUR);
        reminders.scheduleReminder(mine);
        assertEquals(1, scheduled().size());
        assertEquals(now + 2 * HOUR, scheduled().get(0).getTriggerAtMs());
        // The saved intent is what fires at trigger time. It must target ReminderReceiver and
        // carry the task id under TASK_ID_KEY. The -1 default would show a missing extra.
        Intent fired = shadowOf(scheduled().get(0).operation).getSavedIntent();
        assertEquals(ReminderReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(1, fired.getLongExtra(ReminderManager.TASK_ID_KEY, -1));

        // A new time moves the job's one alarm.
        mine.setLocalReminderTime(now + 3 * HOUR);
        // Scheduling the same task again leaves one alarm at the new time, so each task has a
        // single alarm that is replaced rather than added to.
        reminders.scheduleReminder(mine);
        assertEquals(1, scheduled().size());
        assertEquals(now + 3 * HOUR, scheduled().get(0).getTriggerAtMs());

        // Not accepted, not the user's, or a reminder time already past: no alarm.
        Task waiting = task(2, "ASSIGNED", ME, 0);
        waiting.setLocalReminderTime(now + HOUR);
        Task others = task(3, "ACCEPTED", ME + 1, 0);
        others.setLocalReminderTime(now + HOUR);
        Task past = task(4, "ACCEPTED", ME, 0);
        past.setLocalReminderTime(now - HOUR);
        reminders.scheduleReminder(waiting);
        reminders.scheduleReminder(others);
        reminders.scheduleReminder(past);
        // Still only mine's alarm, so none of the three added one.
        assertEquals(1, scheduled().size());

        reminders.cancelReminder(mine);
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void defaultAlertComesHalfAnHourBeforeTheStart() {
        // The start is one hour ahead, so the default alert at start - REMIND_BEFORE_MILLIS still
        // lies in the future.
        long start = System.currentTimeMillis() + HOUR;
        // Switched off first so the test does not depend on the setting's stored value. With no
        // local reminder and the alert off, nothing is scheduled.
        AppSettings2.getInstance().setDefaultAlert(false);
        ReminderManager.getInstance().scheduleReminder(task(5, "ACCEPTED", ME, start));
        assertTrue(scheduled().isEmpty());

        AppSettings2.getInstance().setDefaultAlert(true);
        ReminderManager.getInstance().scheduleReminder(task(5, "ACCEPTED", ME, start));
        assertEquals(1, scheduled().size());
        // No local reminder is set, so the time comes only from the start minus
        // REMIND_BEFORE_MILLIS.
        assertEquals(start - ReminderManager.REMIND_BEFORE_MILLIS, scheduled().get(0).getTriggerAtMs());
    }

    @Test
    public void cancellingAllRemindersStopsEveryJobsAlarm() {
        long now = System.currentTimeMillis();
        // Ids 6 and 7 ring 6 and 7 hours ahead. Distinct ids give two separate alarms.
        for (long id = 6; id <= 7; id++) {
            Task job = task(id, "ACCEPTED", ME, 0);
            job.setLocalReminderTime(now + id * HOUR);
            ReminderManager.getInstance().scheduleReminder(job);
        }
        assertEquals(2, scheduled().size());

        // Takes no task, yet removes every job's alarm.
        ReminderManager.getInstance().cancelAllReminders();
        assertTrue(scheduled().isEmpty());
    }
}
