/*
 * Serializable pair of alarm time in milliseconds and task id, kept by ReminderManager in a
 * Vector.
 */
package com.solbemex.fleetpro.common.tasks.reminder;

import java.io.Serializable;

public class Reminder implements Serializable {

    long time;
    long taskId;

    public Reminder(long time, long taskId) {
        this.time = time;
        this.taskId =taskId;
    }

}
