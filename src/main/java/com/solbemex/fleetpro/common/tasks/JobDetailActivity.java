/*
 * Builds the screen from the task JSON and then keeps two references: task, the one displayed, and
 * currentTask, the one the confirm dialog and the reminder picker act on. Each action button sends
 * one ApiClient call with its own callback class. The reply handlers below (reloadTask,
 * onUpdateDone, refreshTaskView, onActionDone) redraw through showTask and reload the events. A
 * Timer runs only while the activity is resumed and the task is in progress, and the picker panel
 * in selectLayout edits the local reminder time.
 */
package com.solbemex.fleetpro.common.tasks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskEvent;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.tasks.model.TaskStatus;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEvent;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEventList;
import com.solbemex.fleetpro.common.tasks.reminder.ReminderManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.ui.PickerUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Detail screen of a sent task: its fields, its event history and the actions its status allows.
 * The worker accepts or rejects (with a note), starts and completes; the sender cancels, clones,
 * and edits a task that is rejected or not started yet. The task arrives as JSON in the
 * KEY_CURRENT_TASK extra.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Field number of the reminder time, the only field the picker edits here.
     */
    static final int FIELD_REMINDER_TIME = 4;

    /**
     * Ids of the options menu items, added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    static final int CLONE_MENU_ID = 1;
    static final int EDIT_MENU_ID = 2;

    private static final int CONFIRM_COMPLETE = 1;
    private static final int CONFIRM_CANCEL = 2;

    /**
     * The task shown.
     */
    Task task;
    /**
     * The task the confirm dialog acts on.
     */
    Task currentTask;

    TextView elapsedTimeText;
    TextView durationText;
    View reminderTimeView;
    Animation reminderAnimation;

    LinearLayout selectLayout;
    LinearLayout selectContent;
    /**
     * Set through setCurrentField; confirmPicker acts only when it equals FIELD_REMINDER_TIME.
     */
    int currentField;
    /**
     * onTaskConfirmed treats any value but CONFIRM_CANCEL, including the initial 0, as completion.
     */
    private int confirmAction;
    /**
     * Non-null only while an in-progress task with a start time is shown on a resumed screen.
     */
    private Timer timer;

    /**
     * Created with the field, so it exists even if onCreate exits early; onDestroy marks it
     * invalid.
     */
    TaskEventsCallback eventsCallback = new TaskEventsCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String jsonTask = getIntent().getStringExtra(AddJobActivity.CURRENT_TASK_KEY);
        // A missing or empty extra leaves task null, and the screen closes before any view is set
        // up.
        if (jsonTask != null && jsonTask.length() > 0) {
            task = Task.fromJson(jsonTask);
        }
        if (task == null) {
            finish();
            return;
        }
        currentTask = task;

        setContentView(R.layout.job_detail);
        setTitle(R.string.jobs_add_detail);
        AnalyticsTracker.logEvent("VIEW_TASK_DETAIL");

        elapsedTimeText = (TextView) findViewById(R.id.job_detail_elapsed);
        durationText = (TextView) findViewById(R.id.job_detail_duration);
        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        selectContent = (LinearLayout) findViewById(R.id.select_content);
        findViewById(R.id.btn_done).setOnClickListener(new ConfirmClickListener(this));

        reminderTimeView = findViewById(R.id.job_reminder_time);
        // The reminder time view responds to touch and focus through listener classes that receive
        // this activity; it has no click listener.
        reminderTimeView.setOnTouchListener(new DescriptionTouchListener(this));
        reminderTimeView.setOnFocusChangeListener(new DescriptionFocusListener(this));
        reminderAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);

        findViewById(R.id.job_accept_btn).setOnClickListener(this);
        findViewById(R.id.job_reject_btn).setOnClickListener(this);
        findViewById(R.id.job_start_btn).setOnClickListener(this);
        findViewById(R.id.job_complete_btn).setOnClickListener(this);
        findViewById(R.id.job_cancel_btn).setOnClickListener(this);

        // The screen is filled before the read call and the event load, so it first shows the task
        // as received.
        showTask();

        // A task waiting for its worker is marked read when the worker opens it.
        if (isAssignedToMe() && (task.getStatus() == TaskStatus.ASSIGNED
                || task.getStatus() == TaskStatus.DELIVERED)) {
            // Sent without the waiting message that the action buttons show.
            ApiClient.getInstance().readTask(task, new ReadTaskCallback(this));
        }
        loadTaskEvents();
    }

    @Override
    protected void onPause() {
        // The timer stops before the activity pauses, so the elapsed time does not tick while the
        // screen is hidden; onResume starts it again.
        stopTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // task is null only when onCreate found no task and closed the screen.
        if (task != null) {
            startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        eventsCallback.setValid(false);
        stopTimer();
        super.onDestroy();
    }

    private boolean isAssignedToMe() {
        return TaskManager.getInstance().isAssignedToCurrentUser(task);
    }

    private boolean isCreatedByMe() {
        return TaskManager.getInstance().isCreatedByCurrentUser(task);
    }

    /**
     * Fills the fields, the reminder row and the action buttons from the task.
     */
    private void showTask() {
        ((TextView) findViewById(R.id.job_detail_name)).setText(task.getName());
        ((TextView) findViewById(R.id.job_detail_status)).setText(TaskStatus.getString(task.getStatus()));
        ((ImageView) findViewById(R.id.job_detail_status_icon)).setImageResource(
                TaskStatus.getStatusResID(task.getStatus()));
        ((TextView) findViewById(R.id.job_detail_assignee)).setText(
                ContactManager.getInstance().getUserName(task.getAssignedTo()));
        ((TextView) findViewById(R.id.job_detail_creator)).setText(
                ContactManager.getInstance().getUserName(task.getCreatedBy()));

        TextView startTimeView = (TextView) findViewById(R.id.job_detail_start_time);
        if (task.hasScheduleStartTime()) {
            startTimeView.setText(DateTimeUtils.formatDateTimeText(task.getScheduledStartTime()));
        } else {
            startTimeView.setText(R.string.no_data);
        }

        TextView addressView = (TextView) findViewById(R.id.job_detail_address);
        if (task.getAddress() != null) {
            addressView.setText(task.getAddress().getFullAddress());
        } else {
            addressView.setText(R.string.no_data);
        }
        ((TextView) findViewById(R.id.job_detail_note)).setText(task.getDescription());
        findViewById(R.id.job_detail_timed).setVisibility(task.isTimeTask() ? View.VISIBLE : View.GONE);
        findViewById(R.id.job_detail_priority).setVisibility(task.isHighPrority() ? View.VISIBLE : View.GONE);

        // Elapsed time runs for a task in progress; a completed task shows how long it took.
        View elapsedLayout = findViewById(R.id.job_elapsed_layout);
        // For an in-progress task, the layout is shown here and its text is not set.
        if (task.getStatus() == TaskStatus.INPROGRESS && task.getActualStartTime() > 0) {
            elapsedLayout.setVisibility(View.VISIBLE);
        } else if (task.isCompelted() && task.getActualStartTime() > 0
                && task.getActualCompeteTime() > task.getActualStartTime()) {
            // The check above keeps value positive: a start at 1,000,000 and a completion at
            // 3,700,000 give 2,700,000 ms, shown both in the hours-minutes-seconds form and as a
            // duration.
            long value = task.getActualCompeteTime() - task.getActualStartTime();
            elapsedTimeText.setText(DateTimeUtils.formatDurationHms(value));
            durationText.setText(DateTimeUtils.formatDuration(value, false));
            elapsedLayout.setVisibility(View.VISIBLE);
        } else {
            elapsedLayout.setVisibility(View.GONE);
        }

        // The worker may set a reminder until the task is started.
        boolean canRemind = isAssignedToMe() && task.isActiveNoStart();
        findViewById(R.id.job_reminder_row).setVisibility(canRemind ? View.VISIBLE : View.GONE);
        CheckBox reminderCheck = (CheckBox) findViewById(R.id.job_reminder_check);
        // The listener is detached while the box is set from the task, so this programmatic change
        // does not fire ReminderCheckListener; it is attached again below.
        reminderCheck.setOnCheckedChangeListener(null);
        reminderCheck.setChecked(task.hasLocalReminderTime());
        findViewById(R.id.reminder_time_layout).setVisibility(
                canRemind && task.hasLocalReminderTime() ? View.VISIBLE : View.GONE);
        // The time text is filled whenever a reminder exists, even if the row is hidden.
        if (task.hasLocalReminderTime()) {
            ((TextView) reminderTimeView).setText(DateTimeUtils.formatDateTimeText(task.getLocalReminderTime()));
        }
        reminderCheck.setOnCheckedChangeListener(new ReminderCheckListener(this));

        TaskStatus status = task.getStatus();
        boolean mine = isAssignedToMe();
        // Button rules: the assignee accepts or rejects while the task is ASSIGNED or DELIVERED.
        // An ACCEPTED timed task must be started and is completed once INPROGRESS, while an
        // ACCEPTED untimed task can be completed directly. The creator can cancel until isDone.
        // Example: my untimed ACCEPTED task shows Complete but not Start.
        boolean waiting = status == TaskStatus.ASSIGNED || status == TaskStatus.DELIVERED;
        setButtonVisible(R.id.job_accept_btn, mine && waiting);
        setButtonVisible(R.id.job_reject_btn, mine && waiting);
        setButtonVisible(R.id.job_start_btn, mine && status == TaskStatus.ACCEPTED && task.isTimeTask());
        setButtonVisible(R.id.job_complete_btn, mine && (status == TaskStatus.INPROGRESS
                || (status == TaskStatus.ACCEPTED && !task.isTimeTask())));
        setButtonVisible(R.id.job_cancel_btn, isCreatedByMe() && !task.isDone());

        // The menu depends on the creator and the status, so it is rebuilt after every redraw.
        invalidateOptionsMenu();
    }

    private void setButtonVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadTaskEvents() {
        // The events are requested by task id, and the reply goes to eventsCallback.
        ApiClient.getInstance().listTaskEvent(eventsCallback, task.getId());
    }

    private void startTimer() {
        // Stopping first keeps at most one timer; the task runs at once and then every 1000 ms.
        stopTimer();
        if (task.getStatus() == TaskStatus.INPROGRESS && task.getActualStartTime() > 0) {
            timer = new Timer();
            timer.schedule(new JobDetailTimerTask(this), 0, 1000);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The null check covers the case where onCreate found no task.
        if (task != null && isCreatedByMe()) {
            menu.add(0, CLONE_MENU_ID, 1, R.string.job_clone).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // AddJobActivity sends a rejected or not yet started task as an update.
            if (task.isReject() || task.isActiveNoStart()) {
                menu.add(0, EDIT_MENU_ID, 2, R.string.job_edit).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case CLONE_MENU_ID: {
                AnalyticsTracker.logEvent("ACTION_TASK_CLONE");
                Intent intent = new Intent(this, AddJobActivity.class);
                intent.putExtra(AddJobActivity.CLONE_TASK_KEY, true);
                // The copy goes out as the clone's JSON with CLONE_TASK_KEY set, and this screen
                // closes, so back does not return to the original.
                intent.putExtra(AddJobActivity.CURRENT_TASK_KEY, task.clone().toJson());
                startActivity(intent);
                finish();
                return true;
            }
            case EDIT_MENU_ID: {
                Intent intent = new Intent(this, AddJobActivity.class);
                // Editing sends the shown task itself, without the clone flag.
                intent.putExtra(AddJobActivity.CURRENT_TASK_KEY, task.toJson());
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.job_accept_btn) {
            // Accept, start and reject each show the waiting message and pass the reply to a
            // different callback class.
            AnalyticsTracker.logEvent("ACTION_TASK_ACCEPT");
            showMessageResource(R.string.waiting, false);
            ApiClient.getInstance().acceptTask(task, new JobDetailLoadCallback(this));
        } else if (id == R.id.job_reject_btn) {
            showRejectDialog();
        } else if (id == R.id.job_start_btn) {
            AnalyticsTracker.logEvent("ACTION_TASK_START");
            showMessageResource(R.string.waiting, false);
            ApiClient.getInstance().startTask(task, new JobDetailUpdateCallback2(this));
        } else if (id == R.id.job_complete_btn) {
            // The pending action is stored before the dialog opens, because onTaskConfirmed
            // decides by confirmAction and not by the dialog.
            confirmAction = CONFIRM_COMPLETE;
            currentTask = task;
            showTwoButtonDialog(getString(R.string.job_complete),
                    getString(R.string.job_complete_confirm),
                    new ConfirmDialogListener(this), new DialogCancelListener(this));
        } else if (id == R.id.job_cancel_btn) {
            confirmAction = CONFIRM_CANCEL;
            currentTask = task;
            showTwoButtonDialog(getString(R.string.job_cancel),
                    getString(R.string.job_cancel_confirm),
                    new ConfirmDialogListener(this), new DialogCancelListener(this));
        }
    }

    private void showRejectDialog() {
        EditText noteView = new EditText(this);
        noteView.setHint(R.string.job_reject_note);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.job_reject);
        builder.setView(noteView);
        // The note field is handed to the listener so the typed text can be read when OK is
        // pressed.
        builder.setPositiveButton(R.string.ok, new RejectNoteListener(this, noteView));
        builder.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
        builder.show();
    }

    final void rejectTask(String note) {
        AnalyticsTracker.logEvent("ACTION_TASK_REJECT");
        showMessageResource(R.string.waiting, false);
        ApiClient.getInstance().rejectTask(task, note, new JobDetailStatusCallback(this));
    }

    /**
     * Sends the action the confirm dialog asked about.
     */
    final void onTaskConfirmed(Task confirmedTask) {
        showMessageResource(R.string.waiting, false);
        // Anything but CONFIRM_CANCEL, including the initial 0, is sent as completion.
        if (confirmAction == CONFIRM_CANCEL) {
            AnalyticsTracker.logEvent("ACTION_TASK_CANCEL");
            ApiClient.getInstance().cancelTask(confirmedTask, new JobDetailActionCallback(this));
        } else {
            AnalyticsTracker.logEvent("ACTION_TASK_COMPLETE");
            ApiClient.getInstance().completeTask(confirmedTask, new JobDetailUpdateCallback(this));
        }
    }

    /**
     * The server cancelled the task: the stored copy is marked cancelled and the screen closes.
     */
    final void onActionDone() {
        // The status and update time are set locally, and the stored task is updated and its
        // reminder removed before the screen closes.
        task.setStatus(TaskStatus.CANCELLED);
        task.setUpdateTime(System.currentTimeMillis());
        TaskManager.getInstance().updateTask(task);
        ReminderManager.getInstance().cancelReminder(task);
        finish();
    }

    /**
     * The accepted task came back: the reminder set on this screen is kept and scheduled.
     */
    final void reloadTask() {
        // The reminder comes from currentTask, which confirmPicker sets; a time of 0 or less
        // leaves the stored task unchanged.
        long reminderTime = currentTask != null ? currentTask.getLocalReminderTime() : 0;
        if (reminderTime > 0) {
            task.setLocalReminderTime(reminderTime);
            TaskManager.getInstance().updateTask(task);
        }
        // The reminder is scheduled whether or not a time was copied above, using whatever time
        // task now holds.
        ReminderManager.getInstance().scheduleReminder(task);
        currentTask = task;
        showTask();
        loadTaskEvents();
    }

    /**
     * The completed task came back in currentTask.
     */
    final void refreshTaskView() {
        // currentTask holds the completed copy, so it replaces task before the redraw.
        task = currentTask;
        ReminderManager.getInstance().cancelReminder(task);
        // The task is no longer running, so the elapsed-time timer is stopped.
        stopTimer();
        showTask();
        loadTaskEvents();
    }

    /**
     * The started task came back: its reminder is no longer needed and the elapsed time runs.
     */
    final void onUpdateDone() {
        currentTask = task;
        ReminderManager.getInstance().cancelReminder(task);
        showTask();
        // startTimer runs after showTask and starts the timer only if the task is INPROGRESS with
        // a start time above 0.
        startTimer();
        loadTaskEvents();
    }

    final void showTaskEvents(TaskUserEventList events) {
        LinearLayout eventsLayout = (LinearLayout) findViewById(R.id.job_detail_events);
        // Old rows are removed first, so reloading after each action does not duplicate the
        // history.
        eventsLayout.removeAllViews();

        List<TaskUserEvent> list = events.getList();
        // The list is sorted in place, so the events object passed in is reordered too.
        Collections.sort(list, new EventTimeComparator(this));
        for (TaskUserEvent event : list) {
            View row = View.inflate(this, R.layout.job_event_item, null);
            ((ImageView) row.findViewById(R.id.event_icon)).setImageResource(
                    TaskEvent.getStatusResID(event.getEvent()));
            ((TextView) row.findViewById(R.id.event_text)).setText(TaskEvent.getString(event.getEvent())
                    + " - " + ContactManager.getInstance().getUserName(event.getUserId()));
            ((TextView) row.findViewById(R.id.event_time)).setText(
                    DateTimeUtils.formatDateTimeText(event.getEventTime()));
            eventsLayout.addView(row);
        }
        // The empty-state label shows only when no events came back.
        findViewById(R.id.job_detail_no_events).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void setCurrentField(int field) {
        currentField = field;
        ((TextView) findViewById(R.id.select_title)).setText(R.string.choose_time);
    }

    /**
     * Opens the date and time pickers on the reminder time, or on the start time when no reminder
     * is set yet.
     */
    final void showPicker() {
        View view = View.inflate(this, R.layout.select_time, null);
        TimePicker timeView = (TimePicker) view.findViewById(R.id.time_field);
        timeView.setIs24HourView(true);
        DatePicker dateView = (DatePicker) view.findViewById(R.id.date_field);

        // With neither a reminder nor a scheduled start, the picker opens at the current time.
        long time = task.hasLocalReminderTime() ? task.getLocalReminderTime()
                : (task.hasScheduleStartTime() ? task.getScheduledStartTime() : System.currentTimeMillis());
        PickerUtils.setPickerTime(time, dateView, timeView);

        // Earlier picker content is removed, so selectContent never holds more than one set of
        // pickers.
        selectContent.removeAllViews();
        selectContent.addView(view);
        selectLayout.setVisibility(View.VISIBLE);
    }

    final void hidePicker() {
        selectLayout.setVisibility(View.GONE);
    }

    /**
     * Applies the picked time to the current field. A reminder time in the past is refused.
     */
    final void confirmPicker() {
        TimePicker timeView = (TimePicker) selectContent.findViewById(R.id.time_field);
        // Nothing happens if the picker was never inflated or if another field is current.
        if (timeView == null || currentField != FIELD_REMINDER_TIME) {
            return;
        }
        long pickedTime = PickerUtils.getPickerTimeMillis(
                (DatePicker) selectContent.findViewById(R.id.date_field), timeView);
        // Example: picking 09:00 at 09:05 is refused with an error, and the task keeps its old
        // reminder.
        if (pickedTime < System.currentTimeMillis()) {
            showError(getString(R.string.error_time_older_than_current));
            return;
        }

        task.setLocalReminderTime(pickedTime);
        // currentTask is pointed at task, so a later reloadTask keeps this reminder.
        currentTask = task;
        ((TextView) reminderTimeView).setText(DateTimeUtils.formatDateTimeText(pickedTime));
        // The reminder is saved locally and scheduled at once; no server call is made.
        TaskManager.getInstance().updateTask(task);
        ReminderManager.getInstance().scheduleReminder(task);
    }
}
