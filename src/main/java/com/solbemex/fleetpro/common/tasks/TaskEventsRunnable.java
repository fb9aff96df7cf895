/*
 * Carries a parsed event list from the events callback onto the UI thread, where it asks that
 * callback's detail screen to show it. Both references are fixed at construction.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.tasks.model.TaskUserEventList;

class TaskEventsRunnable implements Runnable {

    final TaskUserEventList events;
    final TaskEventsCallback callback;

    TaskEventsRunnable(TaskEventsCallback taskeventscallback,
            TaskUserEventList taskuserevents) {
        callback = taskeventscallback;
        events = taskuserevents;
    }

    @Override
    public void run() {
        callback.activity.showTaskEvents(events);
    }
}
