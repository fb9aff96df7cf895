/*
 * Holds one process-wide list of tasks in memory, read lazily from the JSON string stored under
 * KEY_TASK_LIST and replaced by an empty list when that read fails. The query methods filter that
 * shared list against the session user's id into new TaskList objects that hold the same Task
 * instances. Each write method (upsert, update, remove, and pruning of expired tasks) saves the
 * whole list back as JSON. mergeTasks folds in incoming tasks by id, keeps the device's reminder
 * times, prunes, saves and then schedules reminders through ReminderManager. Only mergeTasks is
 * synchronized.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.tasks.reminder.ReminderManager;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {

    /**
     * Created eagerly when the class initializes, so the constructor's storage read and expiry
     * pruning run on first use of TaskManager.
     */
    static TaskManager INSTANCE = new TaskManager();

    /**
     * Shared by every method; each one reloads it when null, and loadTaskList reads storage only
     * while it is null.
     */
    TaskList taskList;

    private TaskManager() {
        taskList = this.loadTaskList();
        // Pruning at start also writes the pruned list back to storage.
        removeExpiredTasks();
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isCreatedByCurrentUser(Task task) {
        User user = UserSession.getInstance().getUser();
        return task.getCreatedBy() == user.getId();
    }

    public boolean isAssignedToCurrentUser(Task task) {
        User user = UserSession.getInstance().getUser();
        return task.getAssignedTo() == user.getId();
    }

    /**
     * Linear scan by id over the in-memory list; null means no match, which ReminderReceiver logs
     * and skips.
     */
    public Task findTask(long taskId) {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        for(Task task : taskList.getList()) {
            if(task.getId() == taskId) {
                return task;
            }
        }

        return null;
    }

    public TaskList getTaskList() {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        return taskList;
    }

    /**
     * Keeps every task whose assignee is not the session user, in any state and whoever created
     * it.
     */
    public TaskList getTasksAssignedToOthers() {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        long id = UserSession.getInstance().getUserId();
        TaskList result = new TaskList();
        List<Task> list = result.getList();
        List<Task> taskList1 = taskList.getList();

        if(taskList1 != null) {
            for(Task task1 : taskList1) {
                if(task1.getAssignedTo() != id) {
                    list.add(task1);
                }
            }
        }

        return result;
    }

    /**
     * Get tasks that are assigned to me or created by me.
     */
    public TaskList getPendingTasks() {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        long id = UserSession.getInstance().getUserId();
        TaskList result = new TaskList();
        List<Task> list = result.getList();
        List<Task> allTaskList = taskList.getList();

        if(allTaskList != null) {
            for(Task task : allTaskList) {
                // skip cancelled and completed
                if(task.isCancelled() || task.isCompelted()) {
                    continue;
                }

                if(task.getAssignedTo() == id && !task.isReject()) {
                    list.add(task);

                } else if(task.getCreatedBy() == id && task.isReject()) {
                    list.add(task);

                } else if(task.isCreated() && task.getCreatedBy() == id) {
                    list.add(task);
                }
            }
        }

        return result;
    }

    public TaskList getSentTasks() {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        long id = UserSession.getInstance().getUserId();
        TaskList result = new TaskList();
        List<Task> list = result.getList();
        List<Task> taskList1 = taskList.getList();

        if(taskList1 != null) {
            for(Task task : taskList1) {
                // skip those created by me and assigned to me.
                if(task.getCreatedBy() == id && task.getAssignedTo() == id) {
                    continue;
                }


                if(task.getCreatedBy() == id && task.isSent() && !task.isReject()) {

                    if(!task.isCompelted() && !task.isCancelled()) {
                        list.add(task);
                    }

                }
            }
        }

        return result;
    }

    public TaskList getDoneTasks() {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        TaskList result = new TaskList();
        List<Task> list = result.getList();
        List<Task> taskList1 = taskList.getList();

        if(taskList1 != null) {
            for(Task task : taskList1) {
                // Unlike the other filters this ignores the session user and keeps every task
                // isDone reports.
                if(task.isDone()) {
                    list.add(task);
                }
            }
        }

        return result;
    }

    /**
     * Calls clearAll on the in-memory list without saving, so the stored JSON stays until the next
     * method that writes.
     */
    public void clearTasks() {
        if(taskList != null) {
            taskList.clearAll();
        }
    }

    /**
     * merge task entity with the tasks in this TaskManager.
     */
    public synchronized void mergeTasks(TaskList newTaskList) {
        // Null or empty input returns before any load, save or reminder scheduling.
        if(newTaskList == null || newTaskList.getList() == null) {
            return;
        }

        List<Task> newTasks = newTaskList.getList();

        if(newTasks.size() == 0) {
            return;
        }

        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        List<Task> taskList1 = taskList.getList();

        if(taskList1 != null && taskList1.size() != 0) {
            // size is fixed before the loop, so tasks appended in this merge are not searched; two
            // incoming tasks sharing an id that is not yet stored are both appended.
            int size = taskList1.size();
            for(Task newTask : newTasks){
                boolean merged = false;
                for( int i = 0; i< size ; i++) {
                    Task oldTask = taskList1.get(i);
                    Long oldId = oldTask.getId();
                    Long newId = newTask.getId();

                    // Ids match by value through compareTo; a null id on either side never
                    // matches, so such an incoming task is appended.
                    if(oldId != null && newId != null && oldId.compareTo(newId) == 0) {
                        // The reminder time is the device's own; the server's copy lacks it.
                        newTask.setLocalReminderTime(oldTask.getLocalReminderTime());
                        taskList1.set(i, newTask);
                        merged = true;
                        break;
                    }
                }

                // wasn't merged, must be new
                if(merged == false) {
                    taskList1.add(newTask);
                }
            }
            // removeExpiredTasks also saves the list, which is how the merge reaches storage.
            removeExpiredTasks();

        } else {
            // With nothing stored, the caller's TaskList object itself becomes the managed list.
            taskList = newTaskList;
            removeExpiredTasks();
        }
        // Scheduled once the incoming tasks carry the reminder times kept on the device.
        ReminderManager.getInstance().scheduleReminders(newTasks);
    }

    /**
     * Whether fromJson throws or yields null, the result is a new empty TaskList; the field is set
     * as well as returned.
     */
    public TaskList loadTaskList() {
        if(taskList == null) {
            try {
                taskList = TaskList.fromJson(AppStorage.getInstance().getString("KEY_TASK_LIST"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(taskList == null) {
                taskList = new TaskList();
            }
        }

        return taskList;
    }

    /**
     * Replaces the stored task with the same id, or appends the task, then saves the list.
     */
    public void upsertTask(Task task) {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        List<Task> list = taskList.getList();
        boolean updated = false;
        for(int i = 0; i < list.size(); i++) {
            Task item = list.get(i);
            if(item.getId() == task.getId()) {
                list.set(i, task);
                updated = true;
                break;
            }
        }

        if(updated == false) {
            taskList.getList().add(task);
        }

        // Every write stores the whole list as one JSON string under the key loadTaskList reads.
        AppStorage.getInstance().putString("KEY_TASK_LIST", taskList.toJson());
    }

    /**
     * Unlike upsertTask, keeps the stored object and passes it with the given task to Task.copy;
     * with no match nothing is added, but the list is still saved.
     */
    public void updateTask(Task task) {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        List<Task> list = taskList.getList();

        for(Task item : list) {
            if(item.getId() == task.getId()) {
                Task.copy(task, item);
                break;
            }
        }

        AppStorage.getInstance().putString("KEY_TASK_LIST", taskList.toJson());
    }

    public void removeTask(Task task) {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        List<Task> list = taskList.getList();

        for(Task item : list) {
            if(item.getId() == task.getId()) {
                // The loop breaks right after removing, so the iterator never advances over the
                // changed list; only the first match is removed.
                taskList.getList().remove(item);
                break;
            }
        }

        AppStorage.getInstance().putString("KEY_TASK_LIST", taskList.toJson());
    }

    public void removeExpiredTasks() {
        if(taskList == null) {
            taskList = this.loadTaskList();
        }

        // Builds a new list of unexpired tasks and swaps it in with setTaskList, so nothing is
        // removed while iterating; the save runs even when nothing expired.
        List<Task> result = new ArrayList<Task>();

        for(Task task : taskList.getList()) {
            if(task.isExpired()){
                Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_LOG + task.getName() + task.getId() + " is expired. removed!");
            } else {
                result.add(task);
            }
        }

        taskList.setTaskList(result);
        AppStorage.getInstance().putString("KEY_TASK_LIST", taskList.toJson());
    }

}
