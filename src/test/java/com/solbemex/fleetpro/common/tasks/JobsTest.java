/*
 * Drives the jobs section under Robolectric against the test backend. Accounts are made through
 * AppTestSupport (signUp, logIn, addWorker), and jobs are sent straight through ApiClient. The
 * tests cover the list tabs, their counters, sorting and pull to refresh; the add form with its
 * checks; drafts and edits; a worker's accept, start, complete and reject steps with the sender
 * cancelling; the reminder alarm and its rescheduling after boot; a pushed task message; and the
 * detail fragment. Each new screen is built from the intent the previous one recorded in its
 * shadow, and waitFor polls until server replies reach the UI. shownNames reads JobsMainFragment's
 * static taskList, the list behind the current tab.
 */
package com.solbemex.fleetpro.common.tasks;

import static com.solbemex.fleetpro.common.AppTestSupport.addWorker;
import static com.solbemex.fleetpro.common.AppTestSupport.call;
import static com.solbemex.fleetpro.common.AppTestSupport.confirm;
import static com.solbemex.fleetpro.common.AppTestSupport.deliverPush;
import static com.solbemex.fleetpro.common.AppTestSupport.dialogMessage;
import static com.solbemex.fleetpro.common.AppTestSupport.idle;
import static com.solbemex.fleetpro.common.AppTestSupport.logIn;
import static com.solbemex.fleetpro.common.AppTestSupport.notification;
import static com.solbemex.fleetpro.common.AppTestSupport.notifiedSection;
import static com.solbemex.fleetpro.common.AppTestSupport.openSection;
import static com.solbemex.fleetpro.common.AppTestSupport.signUp;
import static com.solbemex.fleetpro.common.AppTestSupport.text;
import static com.solbemex.fleetpro.common.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.solbemex.fleetpro.common.AppTestSupport;
import com.solbemex.fleetpro.common.BackendTestBase;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.tasks.model.TaskPriority;
import com.solbemex.fleetpro.common.tasks.model.TaskStatus;
import com.solbemex.fleetpro.common.tasks.model.TaskWorkflowType;
import com.solbemex.fleetpro.common.tasks.reminder.BootCompletedReceiver;
import com.solbemex.fleetpro.common.tasks.ui.JobDetailFragment;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.ui.CustomCompleteTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * The jobs from the app's start against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends BackendTestBase {
    /** Sends a job as the logged-in user, as the add screen does. */
    private static Task sendTask(String name, long assignee, boolean timed, boolean high) throws Exception {
        Task task = new Task();
        task.setName(name);
        task.setStatus(TaskStatus.CREATED);
        task.setAssignedTo(assignee);
        // Timed jobs use the two-button workflow, with separate start and complete steps, and
        // others use one button.
        task.setWorkflowType(timed ? TaskWorkflowType.TWO_BUTTONS : TaskWorkflowType.ONE_BUTTON);
        task.setPriority(high ? TaskPriority.HIGH : TaskPriority.NORMAL);
        // call(...) yields the create reply. Its task object is parsed back into a Task, so the
        // result carries what the server filled in, such as the id that the accept and complete
        // calls below need.
        return Task.fromJson(call(cb -> ApiClient.getInstance().createTask(task, cb)).getJSONObject("task").toString());
    }

    private static JobsMainFragment jobs(SlideMainActivity main) {
        // The jobs section's fragment is the one placed in frame_container.
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return (JobsMainFragment) fragment;
    }

    private static List<String> shownNames() {
        List<String> names = new ArrayList<String>();
        // Reads the static task list the shown tab is built from, rather than the row views.
        for (Task task : JobsMainFragment.taskList.getList()) {
            names.add(task.getName());
        }
        return names;
    }

    /** Drags the list down from its top and lets go, as a user pulls to refresh. */
    private static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        // Starts at y 10 and moves to 800 in 10-pixel steps with rising event times, so the list
        // sees one long downward drag before the release at y 800.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    @Test
    public void jobsListShowsTabsSortsCountsAndRefreshes() throws Exception {
        signUp("List Co", "boss@list.example", "secret1");
        logIn("boss@list.example", "secret1");
        long boss = UserSession.getInstance().getUserId();
        long ann = addWorker("ann@list.example", "worker1", "Ann");
        // The setup gives Ann one job (sent tab). The boss's own desk gets Beta, still waiting,
        // and Alpha, accepted; Old job is accepted and completed (done tab).
        sendTask("Fix pump", ann, false, false);
        sendTask("Beta", boss, false, false);
        Task alpha = sendTask("Alpha", boss, false, false);
        call(cb -> ApiClient.getInstance().acceptTask(alpha, cb));
        Task old = sendTask("Old job", boss, false, false);
        call(cb -> ApiClient.getInstance().acceptTask(old, cb));
        call(cb -> ApiClient.getInstance().completeTask(old, cb));

        SlideMainActivity main = openSection(SlideMainActivity.SECTION_JOBS);
        View root = jobs(main).getView();
        root.findViewById(R.id.jobs_my_desk).performClick();
        // My desk and sort by time are chosen before the list arrives; waitFor polls until its two
        // jobs are in.
        root.findViewById(R.id.sort_by_time).performClick();
        waitFor(() -> shownNames().size() == 2);
        // Newest first by time; the one waiting (delivered) before the accepted one by status.
        assertEquals(Arrays.asList("Alpha", "Beta"), shownNames());
        // The counters describe my desk: Alpha is the one accepted and Beta the one assigned.
        assertEquals("1", text(root, R.id.num_accepted));
        assertEquals("1", text(root, R.id.num_assigned));
        root.findViewById(R.id.sort_by_status).performClick();
        // Sorting by status puts the delivered Beta ahead of the accepted Alpha.
        assertEquals(Arrays.asList("Beta", "Alpha"), shownNames());

        root.findViewById(R.id.jobs_sent).performClick();
        assertEquals(Arrays.asList("Fix pump"), shownNames());
        // On the sent tab the counters count only Fix pump, which is waiting for Ann.
        assertEquals("1", text(root, R.id.num_assigned));
        assertEquals("0", text(root, R.id.num_accepted));
        root.findViewById(R.id.jobs_done).performClick();
        assertEquals(Arrays.asList("Old job"), shownNames());
        assertEquals("1", text(root, R.id.num_completed));

        // A job sent meanwhile shows after a pull to refresh.
        sendTask("Late fix", ann, false, true);
        // Late fix was sent after the tab was loaded, so it shows only after the pull reloads the
        // list, where the newest comes first.
        root.findViewById(R.id.jobs_sent).performClick();
        pullDown(jobs(main).pullRefreshListView);
        waitFor(() -> shownNames().size() == 2);
        assertEquals(Arrays.asList("Late fix", "Fix pump"), shownNames());
        // The refreshing flag clears once the reload has been handled.
        waitFor(() -> !jobs(main).pullRefreshListView.isRefreshing());
    }

    /** Taps a view: the touch goes to its touch listener as a finger would. */
    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at (1,1) go through dispatchTouchEvent, so views that act
        // in an OnTouchListener respond as well. idle then runs whatever the touch posted.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Opens the add screen from the jobs section's menu. */
    private static AddJobActivity openAddJob(SlideMainActivity main) {
        shadowOf(main).clickMenuItem(R.id.add_job);
        // The menu item's intent is taken from main's shadow and checked to be AddJobActivity
        // before the screen is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddJobActivity.class.getName(), intent.getComponent().getClassName());
        // The shown screen has the window focus, which the suggestions list waits for.
        return Robolectric.buildActivity(AddJobActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /** Sets the shown date and time pickers to the time and presses Done. */
    private static void pickTime(Activity activity, long time) {
        Calendar calendar = Calendar.getInstance();
        // The millis are split in the default time zone. The pickers hold no seconds, which is why
        // callers compare times in whole minutes.
        calendar.setTimeInMillis(time);
        ((DatePicker) activity.findViewById(R.id.date_field)).updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = (TimePicker) activity.findViewById(R.id.time_field);
        // setCurrentHour takes the 24-hour value from HOUR_OF_DAY.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // btn_done applies the pickers' values to the screen's time field.
        activity.findViewById(R.id.btn_done).performClick();
        idle();
    }

    /** The assignee grid's cell of the named worker. */
    private static View cell(AddJobActivity add, String name) {
        for (int i = 0; i < add.workerGrid.getChildCount(); i++) {
            View cell = add.workerGrid.getChildAt(i);
            // Matches on the worker_name text; fails the test if no cell has it, for example
            // before the grid has been filled.
            if (name.equals(text(cell, R.id.worker_name))) {
                return cell;
            }
        }
        throw new AssertionError("no cell for " + name);
    }

    @Test
    public void addJobSendsTheFilledForm() throws Exception {
        signUp("Add Co", "boss@add.example", "secret1");
        logIn("boss@add.example", "secret1");
        addWorker("ann@add.example", "worker1", "Ann");
        long ben = addWorker("ben@add.example", "worker1", "Ben");
        // Ben's device has taken an earlier job: his last event.
        sendTask("Earlier job", ben, false, false);
        String benSession = AppTestSupport.deviceLogin("ben@add.example", "worker1");
        // Listing tasks with Ben's own session is what gives him the "Received" event for the
        // earlier job.
        postAs(benSession, "task.listTask", new JSONObject());
        SlideMainActivity main = openSection(SlideMainActivity.SECTION_JOBS);
        // Waits until ContactManager has loaded Ben before the add screen is opened.
        waitFor(() -> ContactManager.getInstance().findUser(ben) != null);

        // The assignee grid shows each worker's last event.
        AddJobActivity add = openAddJob(main);
        ((EditText) add.findViewById(R.id.job_name)).setText("Deliver tires");
        // Tapping the assignee field opens the worker grid. Ann has no event, so her status text
        // is empty; clicking Ben's cell fills the field with his name.
        tap(add.findViewById(R.id.job_assign_to));
        waitFor(() -> "Received".equals(text(cell(add, "Ben"), R.id.worker_status_text)));
        assertEquals("", text(cell(add, "Ann"), R.id.worker_status_text));
        cell(add, "Ben").performClick();
        assertEquals("Ben", text(add, R.id.job_assign_to));

        // Two days ahead: 2 × 24 × 3600 × 1000 = 172,800,000 ms, so the picked time is well in the
        // future.
        long start = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        tap(add.findViewById(R.id.jobs_time));
        pickTime(add, start);

        CustomCompleteTextView address = (CustomCompleteTextView) add.findViewById(R.id.jobs_address);
        address.requestFocus();
        address.setText("space needle");
        // Once the suggestions are in, the platform shows them; Robolectric reports every window
        // as gone, so the drop-down is opened here as the platform would.
        waitFor(() -> add.addressAdapter.getCount() > 0);
        address.showDropDown();
        idle();
        // mPopup is AutoCompleteTextView's private ListPopupWindow, reached by reflection so the
        // first suggestion can be clicked.
        ListPopupWindow suggestions = ReflectionHelpers.getField(address, "mPopup");
        suggestions.performItemClick(0);
        // The picked suggestion's text is set at once; the place's details arrive later, so
        // add.address is polled.
        assertEquals("Space Needle, 400 Broad St, Seattle, WA 98109, USA", address.getText().toString());
        waitFor(() -> add.address != null);

        ((ToggleButton) add.findViewById(R.id.jobs_time_job)).setChecked(true);
        ((ToggleButton) add.findViewById(R.id.jobs_high_priority)).setChecked(true);
        ((ToggleButton) add.findViewById(R.id.jobs_not_started_by_alert)).setChecked(true);
        add.findViewById(R.id.job_submit_btn).performClick();
        // The screen finishes only after the send completes, so isFinishing is polled rather than
        // checked once.
        waitFor(() -> add.isFinishing());

        Task sent = null;
        for (Task task : TaskManager.getInstance().getSentTasks().getList()) {
            // The loop keeps the last sent task named "Deliver tires". If none was sent, sent
            // stays null and the next line throws.
            sent = "Deliver tires".equals(task.getName()) ? task : sent;
        }
        assertEquals(ben, sent.getAssignedTo());
        assertEquals(TaskStatus.ASSIGNED, sent.getStatus());
        // The timed-job and high-priority toggles appear as a time task with high priority.
        assertTrue(sent.isTimeTask() && sent.isHighPrority());
        assertEquals(start / 60000, sent.getScheduledStartTime() / 60000);
        // The not-started alert is set to the scheduled start; both are compared in whole minutes.
        assertEquals(start / 60000, sent.getAlertConfiguration().iterator().next().getAlertTime() / 60000);
        // The full address drops the place name "Space Needle", and the address JSON carries the
        // coordinates.
        assertEquals("400 Broad St, Seattle, WA 98109, USA", sent.getAddress().getFullAddress());
        assertTrue(sent.getAddress().toJson().contains("\"latitude\":47.620422,\"longitude\":-122.349358"));
    }

    /** The message of the dialog shown last. */
    private static String shownMessage() {
        // Runs the looper so a dialog posted by the click is showing before its message is read.
        idle();
        return dialogMessage();
    }

    @Test
    public void addJobFormShowsEachCheck() throws Exception {
        signUp("Check Co", "boss@check.example", "secret1");
        logIn("boss@check.example", "secret1");
        SlideMainActivity main = openSection(SlideMainActivity.SECTION_JOBS);
        AddJobActivity add = openAddJob(main);
        View submit = add.findViewById(R.id.job_submit_btn);

        submit.performClick();
        // The checks run in order: first the empty name, then the not-started alert with no time,
        // then the missing assignee.
        assertEquals(add.getString(R.string.task_name_empty_error), shownMessage());

        ((EditText) add.findViewById(R.id.job_name)).setText("Wash trucks");
        ((ToggleButton) add.findViewById(R.id.jobs_not_started_by_alert)).setChecked(true);
        submit.performClick();
        assertEquals(add.getString(R.string.task_time_alert_empty_error), shownMessage());

        ((ToggleButton) add.findViewById(R.id.jobs_not_started_by_alert)).setChecked(false);
        submit.performClick();
        assertEquals(add.getString(R.string.task_assigner_empty_error), shownMessage());

        tap(add.findViewById(R.id.jobs_time));
        // A time one day in the past (86,400,000 ms back) is refused when picked.
        pickTime(add, System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertEquals(add.getString(R.string.error_time_older_than_current), shownMessage());
        // The refused time leaves the time field empty and selectLayout still visible.
        assertEquals("", text(add, R.id.jobs_time));
        assertEquals(View.VISIBLE, add.selectLayout.getVisibility());
        // Nothing was sent or saved: the form is still open and the task list is empty.
        assertTrue(!add.isFinishing() && TaskManager.getInstance().getTaskList().getList().isEmpty());
    }

    /** Taps the list row of the named job and returns the screen it starts. */
    private static Intent openRow(SlideMainActivity main, String name) {
        // getRefreshableView is the ListView inside the pull-to-refresh wrapper.
        ListView list = jobs(main).pullRefreshListView.getRefreshableView();
        // The pull-to-refresh header is row 0.
        int position = shownNames().indexOf(name) + 1;
        // The child at the same index is passed as the clicked view, which matches the row while
        // the list is shown from its top.
        list.performItemClick(list.getChildAt(position), position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void draftIsSavedOpenedDeletedAndSentJobIsEdited() throws Exception {
        signUp("Draft Co", "boss@draft.example", "secret1");
        logIn("boss@draft.example", "secret1");
        long cal = addWorker("cal@draft.example", "worker1", "Cal");
        sendTask("Fix gate", cal, false, false);
        SlideMainActivity main = openSection(SlideMainActivity.SECTION_JOBS);
        View root = jobs(main).getView();

        // Save keeps the job on the device as a draft on my desk.
        AddJobActivity add = openAddJob(main);
        ((EditText) add.findViewById(R.id.job_name)).setText("Paint fence");
        // SAVE_MENU_ID keeps the form on the device without sending it; the draft counts as not
        // assigned on my desk.
        shadowOf(add).clickMenuItem(AddJobActivity.SAVE_MENU_ID);
        assertTrue(add.isFinishing());
        root.findViewById(R.id.jobs_my_desk).performClick();
        assertEquals(Arrays.asList("Paint fence"), shownNames());
        assertEquals("1", text(root, R.id.num_notassigned));

        // The draft opens for editing; Delete removes it once confirmed.
        Intent intent = openRow(main, "Paint fence");
        // A draft row opens AddJobActivity again, filled from the saved job, rather than the
        // detail screen.
        assertEquals(AddJobActivity.class.getName(), intent.getComponent().getClassName());
        AddJobActivity draft = Robolectric.buildActivity(AddJobActivity.class, intent).setup().get();
        assertEquals("Paint fence", text(draft, R.id.job_name));
        // Delete asks for confirmation first; the draft goes only after confirm().
        shadowOf(draft).clickMenuItem(AddJobActivity.DELETE_MENU_ID);
        assertEquals(draft.getString(R.string.task_delete_warning), shownMessage());
        confirm();
        assertTrue(draft.isFinishing());
        root.findViewById(R.id.jobs_my_desk).performClick();
        assertTrue(shownNames().isEmpty());

        // Back asks before the form is dropped.
        AddJobActivity dropped = openAddJob(main);
        ((EditText) dropped.findViewById(R.id.job_name)).setText("Never mind");
        // The back key's down event goes through dispatchKeyEvent. The screen stays open until the
        // discard is confirmed.
        dropped.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(dropped.getString(R.string.discard_task_confirm), shownMessage());
        assertTrue(!dropped.isFinishing());
        confirm();
        assertTrue(dropped.isFinishing());

        // A sent job is edited from its detail screen and goes out as an update.
        root.findViewById(R.id.jobs_sent).performClick();
        // A sent job opens JobDetailActivity, and its edit item starts AddJobActivity with the job
        // filled in.
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, openRow(main, "Fix gate")).setup().get();
        shadowOf(detail).clickMenuItem(JobDetailActivity.EDIT_MENU_ID);
        AddJobActivity edit = Robolectric.buildActivity(AddJobActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Cal", text(edit, R.id.job_assign_to));
        // In the edit form the assignee is shown but the field is disabled.
        assertTrue(!edit.findViewById(R.id.job_assign_to).isEnabled());
        ((EditText) edit.findViewById(R.id.job_name)).setText("Fix gate and fence");
        // Screens started earlier in the test (the login's main screen) are passed over.
        shadowOf(edit).clearNextStartedActivities();
        edit.findViewById(R.id.job_submit_btn).performClick();
        // Once sent, the screen goes back to the main one.
        waitFor(() -> shadowOf(edit).getNextStartedActivity() != null);
        // Index 0 is read because the company has only this one job; it is renamed and still
        // ASSIGNED on the server.
        JSONObject listed = call(cb -> ApiClient.getInstance().listTask(cb)).getJSONArray("taskList").getJSONObject(0);
        assertEquals("Fix gate and fence", listed.getString("name"));
        assertEquals("ASSIGNED", listed.getString("status"));
        root.findViewById(R.id.jobs_sent).performClick();
        assertEquals(Arrays.asList("Fix gate and fence"), shownNames());
    }

    private static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The texts of the history rows the detail screen shows. */
    private static List<String> history(JobDetailActivity detail) {
        List<String> rows = new ArrayList<String>();
        LinearLayout events = (LinearLayout) detail.findViewById(R.id.job_detail_events);
        for (int i = 0; i < events.getChildCount(); i++) {
            rows.add(text(events.getChildAt(i), R.id.event_text));
        }
        return rows;
    }

    @Test
    public void workerActsOnJobDetailAndSenderCancels() throws Exception {
        signUp("Detail Co", "boss@detail.example", "secret1");
        logIn("boss@detail.example", "secret1");
        long dan = addWorker("dan@detail.example", "worker1", "Dan");
        // Dan gets one timed job, with separate start and complete steps, and one one-button job
        // to refuse.
        sendTask("Timed job", dan, true, false);
        sendTask("Refuse job", dan, false, false);

        // logIn switches this device to Dan, the worker, before the section opens.
        logIn("dan@detail.example", "worker1");
        SlideMainActivity main = openSection(SlideMainActivity.SECTION_JOBS);
        View root = jobs(main).getView();
        root.findViewById(R.id.jobs_my_desk).performClick();
        waitFor(() -> shownNames().size() == 2);

        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, openRow(main, "Timed job")).setup().get();
        assertEquals("Timed job", text(detail, R.id.job_detail_name));
        assertEquals("Delivered", text(detail, R.id.job_detail_status));
        assertEquals("boss@detail.example", text(detail, R.id.job_detail_creator));
        // A delivered job offers only Accept and Reject; Start and Cancel are hidden.
        assertTrue(shows(detail.findViewById(R.id.job_accept_btn)) && shows(detail.findViewById(R.id.job_reject_btn)));
        assertTrue(!shows(detail.findViewById(R.id.job_start_btn)) && !shows(detail.findViewById(R.id.job_cancel_btn)));
        // The first three events are the boss's creation and assignment and the receipt on Dan's
        // device; a later event may arrive too, hence the at-least-three wait and the sublist.
        waitFor(() -> history(detail).size() >= 3);
        assertEquals(Arrays.asList("Created - boss@detail.example", "Assigned - boss@detail.example",
                "Received - Dan"), history(detail).subList(0, 3));

        detail.findViewById(R.id.job_accept_btn).performClick();
        waitFor(() -> "Accepted".equals(text(detail, R.id.job_detail_status)));
        // The timed job shows Start, and Complete stays hidden until the job is started.
        assertTrue(shows(detail.findViewById(R.id.job_start_btn)) && !shows(detail.findViewById(R.id.job_complete_btn)));
        // Opening it marked it read; the history, loaded again, shows that and the acceptance.
        waitFor(() -> history(detail).size() == 5);
        assertEquals(Arrays.asList("Read - Dan", "Accepted - Dan"), history(detail).subList(3, 5));
        detail.findViewById(R.id.job_start_btn).performClick();
        waitFor(() -> "Inprogress".equals(text(detail, R.id.job_detail_status)));
        // Once the job is started, the elapsed layout shows and its timer text fills in.
        assertTrue(shows(detail.findViewById(R.id.job_elapsed_layout)));
        waitFor(() -> text(detail, R.id.job_detail_elapsed).length() > 0);
        detail.findViewById(R.id.job_complete_btn).performClick();
        // Complete asks for confirmation before the job is sent as completed.
        confirm();
        waitFor(() -> "Completed".equals(text(detail, R.id.job_detail_status)));
        // The history grows to seven events, the last one Dan's completion.
        waitFor(() -> history(detail).size() == 7);
        assertEquals("Completed - Dan", history(detail).get(6));
        root.findViewById(R.id.jobs_done).performClick();
        assertEquals(Arrays.asList("Timed job"), shownNames());

        // Rejected with a note, the job leaves the worker's desk.
        root.findViewById(R.id.jobs_my_desk).performClick();
        JobDetailActivity refuse = Robolectric.buildActivity(JobDetailActivity.class, openRow(main, "Refuse job")).setup().get();
        // Reject opens a dialog whose custom view is the note's EditText; confirm() sends the
        // rejection with the note.
        refuse.findViewById(R.id.job_reject_btn).performClick();
        idle();
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(noteDialog).getView()).setText("No truck today");
        confirm();
        waitFor(() -> refuse.isFinishing());
        root.findViewById(R.id.jobs_my_desk).performClick();
        assertTrue(shownNames().isEmpty());

        // Back on the sender's desk, the sender cancels it.
        logIn("boss@detail.example", "secret1");
        // Back as the boss, the rejected job is on his desk again.
        SlideMainActivity bossMain = openSection(SlideMainActivity.SECTION_JOBS);
        View bossRoot = jobs(bossMain).getView();
        bossRoot.findViewById(R.id.jobs_my_desk).performClick();
        waitFor(() -> shownNames().equals(Arrays.asList("Refuse job")));
        JobDetailActivity cancel = Robolectric.buildActivity(JobDetailActivity.class, openRow(bossMain, "Refuse job")).setup().get();
        assertEquals("Rejected", text(cancel, R.id.job_detail_status));
        waitFor(() -> history(cancel).size() == 5);
        assertEquals("Rejected - Dan", history(cancel).get(4));
        // Cancel also asks first. After confirm(), the screen closes once the server has answered.
        cancel.findViewById(R.id.job_cancel_btn).performClick();
        confirm();
        waitFor(() -> cancel.isFinishing());
        bossRoot.findViewById(R.id.jobs_done).performClick();
        // The done tab's order is left open, so it is compared as a set of the cancelled and the
        // completed job.
        assertEquals(new HashSet<String>(Arrays.asList("Refuse job", "Timed job")), new HashSet<String>(shownNames()));
        // The raw reply text is searched because it holds both of the company's jobs.
        JSONObject listed = call(cb -> ApiClient.getInstance().listTask(cb));
        assertTrue(listed.toString().contains("\"name\":\"Refuse job\""));
        assertTrue(listed.toString().contains("\"status\":\"CANCELLED\""));
    }

    @Test
    public void acceptedJobRemindsAndIsRescheduledAfterReboot() throws Exception {
        signUp("Remind Co", "boss@remind.example", "secret1");
        logIn("boss@remind.example", "secret1");
        long eve = addWorker("eve@remind.example", "worker1", "Eve");
        sendTask("Early shift", eve, false, false);

        logIn("eve@remind.example", "worker1");
        SlideMainActivity main = openSection(SlideMainActivity.SECTION_JOBS);
        jobs(main).getView().findViewById(R.id.jobs_my_desk).performClick();
        waitFor(() -> shownNames().size() == 1);
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, openRow(main, "Early shift")).setup().get();

        // The worker asks to be reminded, then accepts: the reminder is scheduled.
        long remindAt = System.currentTimeMillis() + 3 * 3600 * 1000L;
        ((CheckBox) detail.findViewById(R.id.job_reminder_check)).setChecked(true);
        // Checking the reminder box shows the pickers, and idle lets them appear before pickTime
        // sets them.
        idle();
        pickTime(detail, remindAt);
        // Accepting with the reminder set schedules exactly one alarm. It is compared by minute
        // because the pickers drop seconds.
        detail.findViewById(R.id.job_accept_btn).performClick();
        waitFor(() -> "Accepted".equals(text(detail, R.id.job_detail_status)));
        AlarmManager alarms = (AlarmManager) detail.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // 3 × 3600 × 1000 = 10,800,000 ms ahead, so remindAt / 60000 is the picked minute.
        assertEquals(remindAt / 60000, scheduled.get(0).getTriggerAtMs() / 60000);

        // The alarm posts a notification that opens the jobs section.
        shadowOf(alarms).fireAlarm(scheduled.get(0));
        // fireAlarm sends the alarm's PendingIntent, and idle lets the receiver post its
        // notification.
        idle();
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Early shift " + detail.getString(R.string.task_not_start), notification.tickerText.toString());
        // The content intent saved in the notification's PendingIntent is used to build a main
        // screen, which opens on the jobs section.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        SlideMainActivity opened = Robolectric.buildActivity(SlideMainActivity.class, open).setup().get();
        assertTrue(opened.isFragmentSelected(SlideMainActivity.SECTION_JOBS));

        // A reboot drops the alarms; the boot broadcast schedules the reminder again.
        alarms.cancel(scheduled.get(0).operation);
        // Cancelling the alarm by its PendingIntent plays the part of a reboot, which clears the
        // alarm list.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        ComponentName boot = new ComponentName(detail, BootCompletedReceiver.class);
        // BootCompletedReceiver must be enabled in the manifest for the platform to deliver the
        // boot broadcast to it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                detail.getPackageManager().getComponentEnabledSetting(boot));
        // The broadcast is sent to the receiver explicitly by its component.
        detail.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(boot));
        idle();
        scheduled = shadowOf(alarms).getScheduledAlarms();
        // The receiver schedules one alarm again at the same minute as before.
        assertEquals(1, scheduled.size());
        assertEquals(remindAt / 60000, scheduled.get(0).getTriggerAtMs() / 60000);
    }

    /** A task call from another device, signed in with its own session. */
    private static JSONObject postAs(String sessionId, String method, JSONObject params) throws Exception {
        // The session id goes in params.requestContext, so the server takes the call as coming
        // from that session and not from this device's login.
        params.put("requestContext", new JSONObject().put("sessionId", sessionId));
        // The body is a JSON-RPC call: the method name plus a one-element params array.
        return AppTestSupport.post("/task/rest/jsonrpc.do",
                new JSONObject().put("method", method).put("params", new JSONArray().put(params)));
    }

    @Test
    public void pushedTaskMessageSyncsTheList() throws Exception {
        // signUp's reply carries the boss's sessionId, which is kept so the boss can send a job
        // later while this device stays logged in as Fay.
        String bossSession = signUp("Push Co", "boss@push.example", "secret1").getString("sessionId");
        logIn("boss@push.example", "secret1");
        long fay = addWorker("fay@push.example", "worker1", "Fay");
        logIn("fay@push.example", "worker1");
        SlideMainActivity main = openSection(SlideMainActivity.SECTION_JOBS);
        jobs(main).getView().findViewById(R.id.jobs_my_desk).performClick();
        // Fay's desk is empty once the first load has ended.
        waitFor(() -> !jobs(main).pullRefreshListView.isRefreshing());
        assertTrue(shownNames().isEmpty());

        // The manager, on his own device, sends a job; the server's push reaches this one.
        JSONObject task = new JSONObject().put("name", "Pushed job").put("assignedTo", fay)
                .put("workflowType", "ONE_BUTTON").put("priority", "NORMAL");
        // The job is sent under the boss's session, so this device gets no reply from it; only the
        // push can bring the job here.
        assertTrue(postAs(bossSession, "task.createTask", new JSONObject().put("task", task)).getBoolean("success"));
        // The receiver hands the message to the push service (after the registration reply).
        deliverPush("TASK", "You have a new job");

        // The push makes the list reload, and it also posts a notification that leads to the jobs
        // section.
        waitFor(() -> shownNames().equals(Arrays.asList("Pushed job")));
        waitFor(() -> notification("You have a new job") != null);
        assertEquals(SlideMainActivity.SECTION_JOBS, notifiedSection("You have a new job"));
    }

    /** The job-detail fragment shows the job it is bound to, one without an address too. */
    @Test
    public void jobDetailFragmentShowsTheBoundJob() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JobDetailFragment detail = JobDetailFragment.newInstance();
        // commitNow attaches the fragment and makes its view at once, so bindTask can fill it
        // right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        // The job JSON has only an id, a name and an assignee, with no address.
        detail.bindTask(Task.fromJson("{\"id\":9,\"name\":\"Unload pallets\",\"assignedTo\":501}"));
        assertEquals("Unload pallets", text(detail.getView(), R.id.job_detail_name));
        // The assignee is shown as the raw id 501.
        assertEquals("501", text(detail.getView(), R.id.job_detail_assignee));
    }
}
