package com.solbemex.fleetpro.common.tasks;

import static com.solbemex.fleetpro.common.AppTestSupport.call;
import static com.solbemex.fleetpro.common.AppTestSupport.openSection;
import static com.solbemex.fleetpro.common.AppTestSupport.signUp;
import static com.solbemex.fleetpro.common.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.solbemex.fleetpro.common.AppTestSupport;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.tasks.model.TaskPriority;
import com.solbemex.fleetpro.common.tasks.model.TaskStatus;
import com.solbemex.fleetpro.common.tasks.model.TaskWorkflowType;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.ui.CustomCompleteTextView;
import com.solbemex.fleetpro.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The jobs (issue 6) from the app's start against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopBackend(backend);
    }

    /**
     * Logs in through the login screen; the flag is dropped first so that the wait ends with this
     * login rather than an earlier test's.
     */
    private static void logIn(String account, String password) {
        LoginManager.getInstance().setLoggedIn(false);
        AppTestSupport.logIn(account, password);
    }

    /** Adds a worker to the logged-in manager's company, as the app's invite screen does. */
    private static long addWorker(String email, String name) throws Exception {
        User worker = new User();
        worker.setEmail(email);
        worker.setPassword("worker1");
        worker.setUserName(name);
        Vector<User> users = new Vector<User>();
        users.add(worker);
        JSONObject result = call(cb -> ApiClient.getInstance().createCompanyUser(users, cb));
        return result.getJSONArray("companyUserList").getJSONObject(0).getLong("id");
    }

    /** Sends a job as the logged-in user, as the add screen does. */
    private static Task sendTask(String name, long assignee, boolean timed, boolean high) throws Exception {
        Task task = new Task();
        task.setName(name);
        task.setStatus(TaskStatus.CREATED);
        task.setAssignedTo(assignee);
        task.setWorkflowType(timed ? TaskWorkflowType.TWO_BUTTONS : TaskWorkflowType.ONE_BUTTON);
        task.setPriority(high ? TaskPriority.HIGH : TaskPriority.NORMAL);
        return Task.fromJson(call(cb -> ApiClient.getInstance().createTask(task, cb)).getJSONObject("task").toString());
    }

    private static JobsMainFragment jobs(SlideMainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return (JobsMainFragment) fragment;
    }

    private static List<String> shownNames() {
        List<String> names = new ArrayList<String>();
        for (Task task : JobsMainFragment.taskList.getList()) {
            names.add(task.getName());
        }
        return names;
    }

    private static String text(Object root, int id) {
        if (root instanceof Activity) {
            root = ((Activity) root).getWindow().getDecorView();
        }
        return ((TextView) ((View) root).findViewById(id)).getText().toString();
    }

    /** Drags the list down from its top and lets go, as a user pulls to refresh. */
    private static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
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
        long ann = addWorker("ann@list.example", "Ann");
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
        root.findViewById(R.id.sort_by_time).performClick();
        waitFor(() -> shownNames().size() == 2);
        // Newest first by time; the one waiting (delivered) before the accepted one by status.
        assertEquals(Arrays.asList("Alpha", "Beta"), shownNames());
        assertEquals("1", text(root, R.id.num_accepted));
        assertEquals("1", text(root, R.id.num_assigned));
        root.findViewById(R.id.sort_by_status).performClick();
        assertEquals(Arrays.asList("Beta", "Alpha"), shownNames());

        root.findViewById(R.id.jobs_sent).performClick();
        assertEquals(Arrays.asList("Fix pump"), shownNames());
        assertEquals("1", text(root, R.id.num_assigned));
        assertEquals("0", text(root, R.id.num_accepted));
        root.findViewById(R.id.jobs_done).performClick();
        assertEquals(Arrays.asList("Old job"), shownNames());
        assertEquals("1", text(root, R.id.num_completed));

        // A job sent meanwhile shows after a pull to refresh.
        sendTask("Late fix", ann, false, true);
        root.findViewById(R.id.jobs_sent).performClick();
        pullDown(jobs(main).pullRefreshListView);
        waitFor(() -> shownNames().size() == 2);
        assertEquals(Arrays.asList("Late fix", "Fix pump"), shownNames());
        waitFor(() -> !jobs(main).pullRefreshListView.isRefreshing());
    }

    /** Taps a view: the touch goes to its touch listener as a finger would. */
    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the add screen from the jobs section's menu. */
    private static AddJobActivity openAddJob(SlideMainActivity main) {
        shadowOf(main).clickMenuItem(R.id.add_job);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddJobActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddJobActivity.class, intent).setup().get();
    }

    /** Sets the shown date and time pickers to the time and presses Done. */
    private static void pickTime(Activity activity, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        ((DatePicker) activity.findViewById(R.id.date_field)).updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = (TimePicker) activity.findViewById(R.id.time_field);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        activity.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addJobSendsTheFilledForm() throws Exception {
        signUp("Add Co", "boss@add.example", "secret1");
        logIn("boss@add.example", "secret1");
        long ben = addWorker("ben@add.example", "Ben");
        SlideMainActivity main = openSection(SlideMainActivity.SECTION_JOBS);
        waitFor(() -> ContactManager.getInstance().findUser(ben) != null);

        AddJobActivity add = openAddJob(main);
        ((EditText) add.findViewById(R.id.job_name)).setText("Deliver tires");
        tap(add.findViewById(R.id.job_assign_to));
        System.out.println("select visible " + add.selectLayout.getVisibility() + " grid " + add.workerGrid.getChildCount());
        View benCell = null;
        for (int i = 0; i < add.workerAdapter.getCount(); i++) {
            View cell = add.workerGrid.getChildAt(i);
            if ("Ben".equals(text(cell, R.id.worker_name))) {
                benCell = cell;
            }
        }
        benCell.performClick();
        assertEquals("Ben", text(add, R.id.job_assign_to));

        long start = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        tap(add.findViewById(R.id.jobs_time));
        pickTime(add, start);

        CustomCompleteTextView address = (CustomCompleteTextView) add.findViewById(R.id.jobs_address);
        address.requestFocus();
        address.setText("space needle");
        waitFor(() -> address.isPopupShowing());
        address.setListSelection(0);
        address.performCompletion();
        assertEquals("Space Needle, 400 Broad St, Seattle, WA 98109, USA", address.getText().toString());
        waitFor(() -> add.address != null);

        ((ToggleButton) add.findViewById(R.id.jobs_time_job)).setChecked(true);
        ((ToggleButton) add.findViewById(R.id.jobs_high_priority)).setChecked(true);
        ((ToggleButton) add.findViewById(R.id.jobs_not_started_by_alert)).setChecked(true);
        add.findViewById(R.id.job_submit_btn).performClick();
        waitFor(() -> add.isFinishing());

        Task sent = TaskManager.getInstance().getSentTasks().getList().get(0);
        assertEquals("Deliver tires", sent.getName());
        assertEquals(ben, sent.getAssignedTo());
        assertEquals(TaskStatus.ASSIGNED, sent.getStatus());
        assertTrue(sent.isTimeTask() && sent.isHighPrority());
        assertEquals(start / 60000, sent.getScheduledStartTime() / 60000);
        assertEquals(start / 60000, sent.getAlertConfiguration().iterator().next().getAlertTime() / 60000);
        assertEquals("400 Broad St, Seattle, WA 98109, USA", sent.getAddress().getFullAddress());
        assertTrue(sent.getAddress().toJson().contains("\"latitude\":47.620422,\"longitude\":-122.349358"));
    }
}
