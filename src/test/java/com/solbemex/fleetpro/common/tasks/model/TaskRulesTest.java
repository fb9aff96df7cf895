/*
 * Robolectric tests that pin down how tasks are filed, merged and ordered, by building tasks from
 * JSON, passing them through TaskManager.mergeTasks or a TaskList, and comparing the resulting
 * lists of names. Each test starts from signedIn, which makes ME the session user and empties the
 * TaskManager singleton. The tests check which tab a task lands in, what a sync keeps or drops,
 * and how each sort order and the day checks behave.
 */
package com.solbemex.fleetpro.common.tasks.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the jobs list rests on: which tab TaskManager puts a task in, how a sync is merged,
 * the three orders of TaskList, and the days beside today.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {
    /**
     * Id of the signed-in user; every tab test judges creator and assignee against it.
     */
    private static final long ME = 501;
    private static final long OTHER = 502;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; the long factor makes products such as 70 * DAY
     * (6,048,000,000) long arithmetic instead of overflowing int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void signedIn() {
        UserSession.getInstance().setUser(User.fromJson("{\"id\":" + ME + ",\"email\":\"me@rules.example\"}"));
        // TaskManager is a singleton, so tasks merged by an earlier test would otherwise still be
        // present here.
        TaskManager.getInstance().clearTasks();
    }

    private static Task task(String name, String status, long createdBy, long assignedTo) {
        // The id comes from the name's hash, so two tasks built with the same name share an id,
        // which the sync test relies on. The name goes into the JSON unescaped, so it must hold no
        // quote or backslash.
        return Task.fromJson("{\"id\":" + Math.abs(name.hashCode()) + ",\"name\":\"" + name + "\",\"status\":\"" + status
                + "\",\"createdBy\":" + createdBy + ",\"assignedTo\":" + assignedTo + ",\"priority\":\"NORMAL\","
                + "\"updateTime\":" + System.currentTimeMillis() + "}");
    }

    /**
     * Reduces a list to its names so that both membership and order can be asserted with a single
     * equals.
     */
    private static List<String> names(TaskList list) {
        List<String> names = new ArrayList<String>();
        for (Task task : list.getList()) {
            names.add(task.getName());
        }
        return names;
    }

    private static TaskList listOf(Task... tasks) {
        TaskList list = new TaskList();
        list.getList().addAll(Arrays.asList(tasks));
        return list;
    }

    @Test
    public void tasksAreSortedIntoMyDeskSentAndDone() {
        TaskManager.getInstance().mergeTasks(listOf(
                task("for me", "ASSIGNED", OTHER, ME),
                task("rejected back to me", "REJECTED", ME, OTHER),
                task("my draft", "CREATED", ME, 0),
                task("sent out", "ACCEPTED", ME, OTHER),
                task("to myself", "ACCEPTED", ME, ME),
                task("I rejected", "REJECTED", OTHER, ME),
                task("sent and done", "COMPLETED", ME, OTHER),
                task("mine cancelled", "CANCELLED", OTHER, ME),
                task("between others", "INPROGRESS", OTHER, OTHER)));

        TaskManager manager = TaskManager.getInstance();
        assertEquals(Arrays.asList("for me", "rejected back to me", "my draft", "to myself"),
                names(manager.getPendingTasks()));
        assertEquals(Arrays.asList("sent out"), names(manager.getSentTasks()));
        assertEquals(Arrays.asList("sent and done", "mine cancelled"), names(manager.getDoneTasks()));
    }

    @Test
    public void syncReplacesByIdAddsNewKeepsRemindersAndDropsOldDoneTasks() {
        // The reminder is only set on this first copy, so the test can show that a merge keeps it.
        Task accepted = task("accepted", "ACCEPTED", OTHER, ME);
        accepted.setLocalReminderTime(System.currentTimeMillis() + DAY);
        Task doneLately = task("done 20 days ago", "COMPLETED", OTHER, ME);
        doneLately.setUpdateTime(System.currentTimeMillis() - 20 * DAY);
        TaskManager.getInstance().mergeTasks(listOf(accepted, doneLately));

        // Same name means same id, so this replaces "accepted" rather than adding a second task.
        Task started = task("accepted", "INPROGRESS", OTHER, ME);
        Task doneLongAgo = task("done 70 days ago", "COMPLETED", OTHER, ME);
        // 70 days is old enough for the merge to drop this done task, while 20 days above is kept.
        doneLongAgo.setUpdateTime(System.currentTimeMillis() - 70 * DAY);
        TaskManager.getInstance().mergeTasks(listOf(started, doneLongAgo, task("new", "ASSIGNED", OTHER, ME)));

        TaskList stored = TaskManager.getInstance().getTaskList();
        // The replaced task keeps its first position, and the new task is appended at the end.
        assertEquals(Arrays.asList("accepted", "done 20 days ago", "new"), names(stored));
        Task merged = stored.getList().get(0);
        assertEquals(TaskStatus.INPROGRESS, merged.getStatus());
        // The incoming copy has no reminder, yet the stored task keeps the one from before.
        assertEquals(accepted.getLocalReminderTime(), merged.getLocalReminderTime());
        assertNull(TaskManager.getInstance().findTask(doneLongAgo.getId()));
    }

    @Test
    public void taskListSortsByTimeStatusAndAssignee() {
        // ME is named Zoe and OTHER is named Adam; 503 and 504 have only emails, with b and a
        // respectively.
        ContactManager.getInstance().updateUserList(UserList.fromJson("[{\"id\":" + ME + ",\"userName\":\"Zoe\"},"
                + "{\"id\":" + OTHER + ",\"userName\":\"Adam\"},{\"id\":503,\"email\":\"b@rules.example\"},"
                + "{\"id\":504,\"email\":\"a@rules.example\"}]"));
        long now = System.currentTimeMillis();
        Task urgent = task("urgent", "ACCEPTED", ME, ME);
        urgent.setPriority(TaskPriority.HIGH);
        urgent.setScheduledStartTime(now - DAY);
        Task tomorrow = task("tomorrow", "ASSIGNED", ME, OTHER);
        tomorrow.setScheduledStartTime(now + DAY);
        Task nextWeek = task("next week", "REJECTED", ME, ME);
        nextWeek.setScheduledStartTime(now + 7 * DAY);
        Task untimed = task("untimed", "ACCEPTED", ME, OTHER);
        TaskList list = listOf(tomorrow, untimed, urgent, nextWeek);

        // High priority first; then jobs with no time, then the latest start first.
        list.sortTask(TaskList.ORDER_TIME);
        // urgent is HIGH, so it comes first; untimed has no start, so it comes next; next week (+7
        // days) then comes before tomorrow (+1 day).
        assertEquals(Arrays.asList("urgent", "untimed", "next week", "tomorrow"), names(list));
        // Two jobs with no time are equal either way round, as a sort requires.
        Task alsoUntimed = task("also untimed", "ACCEPTED", ME, OTHER);
        assertEquals(0, Task.timeCompare(untimed, alsoUntimed));
        assertEquals(0, Task.timeCompare(alsoUntimed, untimed));
        // Then the status order: rejected before assigned before accepted.
        list.sortTask(TaskList.ORDER_STATUS);
        // urgent is ACCEPTED, yet it still leads, so priority outranks status.
        assertEquals(Arrays.asList("urgent", "next week", "tomorrow", "untimed"), names(list));
        // Then the assignee's name, equal names by time.
        list.sortTask(TaskList.ORDER_ASSIGNEE);
        // After urgent, Adam's jobs come next, with untimed before tomorrow as in the time order,
        // and then Zoe's next week.
        assertEquals(Arrays.asList("urgent", "untimed", "tomorrow", "next week"), names(list));
        // Assignees without names are ordered by email.
        Task toB = task("to b", "ASSIGNED", ME, 503);
        Task toA = task("to a", "ASSIGNED", ME, 504);
        TaskList unnamed = listOf(toB, toA);
        unnamed.sortTask(TaskList.ORDER_ASSIGNEE);
        // 504's a@ address sorts before 503's b@ address.
        assertEquals(Arrays.asList("to a", "to b"), names(unnamed));

        // Only urgent and untimed are ACCEPTED.
        assertEquals(2, list.getStatusCount(TaskStatus.ACCEPTED));
        assertEquals(0, list.getStatusCount(TaskStatus.CANCELLED));
    }

    @Test
    public void tomorrowAndYesterdayAreTheDaysBesideToday() {
        long now = System.currentTimeMillis();
        // One day either side of now must count as tomorrow or yesterday, and never the other.
        assertTrue(DateTimeUtils.isTomorrow(now + DAY));
        assertFalse(DateTimeUtils.isTomorrow(now - DAY));
        assertTrue(DateTimeUtils.isYesterday(now - DAY));
        assertFalse(DateTimeUtils.isYesterday(now + DAY));
    }
}
