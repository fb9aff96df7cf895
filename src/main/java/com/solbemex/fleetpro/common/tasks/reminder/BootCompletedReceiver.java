/*
 * Reschedules task reminder alarms after the device boots, since alarms do not survive a restart.
 * It acts only on the boot-completed action and only for a logged-in user, passing the pending
 * tasks from TaskManager to ReminderManager, which keeps only those needing a future reminder.
 */
package com.solbemex.fleetpro.common.tasks.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.tasks.model.TaskList;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "start task alarm after phone turn on.");

            if(LoginManager.getInstance().isLoggedIn()) {
                this.scheduleStoredReminders();
            } else {
                Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + "un-login, cancel launch task alarm.");
            }
        }
    }

    private void scheduleStoredReminders() {

        // Pending tasks are the open ones assigned to or created by this user; ReminderManager
        // then skips any not assigned to the current user.
        TaskList taskList =  TaskManager.getInstance().getPendingTasks();
        if(taskList != null && taskList.getList() != null) {
            ReminderManager.getInstance().scheduleReminders(taskList.getList());
        }
    }

}
