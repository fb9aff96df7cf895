/*
 * Runs the form for creating or editing a task, either blank or filled from a task passed as JSON
 * in the launch intent. Touching or focusing the time, assignee or alert field fills one shared
 * bottom panel with either a date-time picker or a contact grid and slides it into view;
 * pickTarget tells applyPickedTime which field gets the picked time. The values picked are held in
 * scheduledTime, alertTime and assignedToId, with -1 meaning unset, and buildTask turns them and
 * the text fields into a Task. Submit sends that task through ApiClient to update or create it,
 * while the Save menu item stores it locally through TaskManager.
 */
package com.solbemex.fleetpro.common.tasks;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.tasks.places.PlacesAdapter;
import com.solbemex.fleetpro.common.tasks.model.Address;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskAlertConfig;
import com.solbemex.fleetpro.common.tasks.model.TaskAlertTypeEnum;
import com.solbemex.fleetpro.common.tasks.model.TaskEvent;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.tasks.model.TaskPriority;
import com.solbemex.fleetpro.common.tasks.model.TaskStatus;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEvent;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEventList;
import com.solbemex.fleetpro.common.tasks.model.TaskWorkflowType;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.tasks.model.UserList;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.type.BaseNetworkProListener;
import com.solbemex.fleetpro.common.ui.CustomCompleteTextView;
import com.solbemex.fleetpro.common.ui.PickerUtils;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;
import com.solbemex.fleetpro.common.image.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class AddJobActivity extends BaseActivity implements
        OnClickListener, OnFocusChangeListener, OnTouchListener,
        OnCheckedChangeListener, OnDateChangedListener,
        OnTimeChangedListener {

    /**
     * Address of the task, taken from the task being edited; buildTask copies it unchanged into
     * every task it builds, so it can be null.
     */
    Address address;
    /**
     * Rebuilt each time the assignee picker opens, from a fresh copy of the contacts.
     */
    WorkerAdapter workerAdapter;
    LinearLayout selectLayout;
    ScrollView selectScrollView;
    /**
     * Holds one picker view at a time: both show methods remove all children before adding theirs,
     * which is how applyPickedTime can tell by looking up R.id.time_field whether the time picker
     * is the one showing.
     */
    LinearLayout selectContent;
    GridView workerGrid;
    PlacesAdapter addressAdapter;

    Animation slideAnimation;

    /**
     * -1 means no alert. buildTask adds an alert configuration only when this differs from -1, and
     * turning the alert toggle off resets it to -1.
     */
    private long alertTime = -1;
    /**
     * View id of the field that receives the picked time, either R.id.jobs_time or
     * R.id.jobs_alert_time. It is set before the time picker is shown, because applyPickedTime
     * reads it on every wheel change.
     */
    int pickTarget;
    /**
     * -1 means no assignee yet; submit refuses to build a task while it stays -1. A loaded task
     * with assignedTo 0 also leaves it at -1.
     */
    long assignedToId = -1;

    Handler handler = new Handler();

    /**
     * CLONE_TASK_KEY and CURRENT_TASK_KEY are read from the launch intent; the BACKUP keys are
     * used only inside the instance-state bundle.
     */
    public static final String CLONE_TASK_KEY = "KEY_CLONE_TASK_FLAG";
    public static final String BACKUP_CLONE_KEY = "KEY_BACKUP_CLONE_FLAG";
    public static final String BACKUP_TASK_KEY = "KEY_BACKUP_TASK_FLAG";
    public static final String CURRENT_TASK_KEY = "KEY_CURRENT_TASK";
    private static final String BACKUP_SCHEDULED_TIME_KEY = "KEY_BACKUP_SCHEDULED_TIME";
    private static final String BACKUP_ALERT_TIME_KEY = "KEY_BACKUP_ALERT_TIME";
    private static final String BACKUP_ASSIGNED_TO_KEY = "KEY_BACKUP_ASSIGNED_TO";

    /**
     * Task being edited, parsed from JSON, or null for a new task. Its state decides which menu
     * items appear and whether submit updates or creates.
     */
    Task currentTask;
    /**
     * When true, the Delete item stays hidden even for a task in the created state.
     */
    boolean cloneFlag;

    /**
     * The task is saved as JSON because the Bundle cannot hold the Task object itself. Fields held
     * only in member variables, such as scheduledTime, alertTime and assignedToId, are saved
     * separately.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BACKUP_CLONE_KEY, cloneFlag);
        outState.putLong(BACKUP_SCHEDULED_TIME_KEY, scheduledTime);
        outState.putLong(BACKUP_ALERT_TIME_KEY, alertTime);
        outState.putLong(BACKUP_ASSIGNED_TO_KEY, assignedToId);

        // With no task the key is left out, so on restore currentTask keeps whatever onCreate read
        // from the intent.
        if (null != currentTask) {
            outState.putString(BACKUP_TASK_KEY, currentTask.toJson());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so these values replace the ones onCreate set from
        // the intent. Each getLong falls back to the field's current value when its key is
        // missing.
        cloneFlag = savedInstanceState.getBoolean(BACKUP_CLONE_KEY, false);
        scheduledTime = savedInstanceState.getLong(BACKUP_SCHEDULED_TIME_KEY, scheduledTime);
        alertTime = savedInstanceState.getLong(BACKUP_ALERT_TIME_KEY, alertTime);
        assignedToId = savedInstanceState.getLong(BACKUP_ASSIGNED_TO_KEY, assignedToId);
        String jsonContent = savedInstanceState.getString(BACKUP_TASK_KEY);
        if (null != jsonContent) {
            // Only the field is replaced; fillFormFromTask is not called again here.
            currentTask = Task.fromJson(jsonContent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.job_add);
        setTitle(R.string.jobs_add_detail);


        if (getIntent() != null) {
            // The bundle check below overrides this flag when the activity is being recreated.
            cloneFlag = getIntent().getBooleanExtra(CLONE_TASK_KEY, false);
            String jsonTask = getIntent().getStringExtra(CURRENT_TASK_KEY);
            // A missing or empty extra leaves currentTask null, and the form starts blank as a new
            // task.
            if (null != jsonTask && jsonTask.length() > 0)
                currentTask = Task.fromJson(jsonTask);
        }
        if (savedInstanceState != null) {
            cloneFlag = savedInstanceState.getBoolean(BACKUP_CLONE_KEY, false);
        }

        // Address suggestions come from PlacesAdapter; a chosen suggestion is handled by
        // AddJobItemClickListener.
        CustomCompleteTextView addressView = (CustomCompleteTextView) findViewById(R.id.jobs_address);
        addressAdapter = new PlacesAdapter(this, R.layout.list_item);
        addressView.setAdapter(addressAdapter);
        addressView.setOnItemClickListener(new AddJobItemClickListener(this));

        submitButton = (Button) findViewById(R.id.job_submit_btn);
        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }

        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        selectContent = (LinearLayout) findViewById(R.id.select_content);
        selectScrollView = (ScrollView) findViewById(R.id.scroll_field);

        // All six fields get touch handling, but only the assignee, address and alert fields get
        // focus handling; onTouch decides which fields open a picker and which close the panel.
        findViewById(R.id.job_name).setOnTouchListener(this);
        findViewById(R.id.job_assign_to).setOnTouchListener(this);
        findViewById(R.id.jobs_time).setOnTouchListener(this);
        findViewById(R.id.jobs_address).setOnTouchListener(this);
        findViewById(R.id.jobs_note).setOnTouchListener(this);
        findViewById(R.id.jobs_alert_time).setOnTouchListener(this);

        findViewById(R.id.job_assign_to).setOnFocusChangeListener(this);
        findViewById(R.id.jobs_address).setOnFocusChangeListener(this);
        findViewById(R.id.jobs_alert_time).setOnFocusChangeListener(this);

        // All three toggles report to onCheckedChanged, which acts only on the alert toggle; the
        // other two are read when buildTask runs.
        ToggleButton toggleBtn = (ToggleButton) findViewById(R.id.jobs_time_job);
        toggleBtn.setOnCheckedChangeListener(this);

        toggleBtn = (ToggleButton) findViewById(R.id.jobs_high_priority);
        toggleBtn.setOnCheckedChangeListener(this);

        toggleBtn = (ToggleButton) findViewById(R.id.jobs_not_started_by_alert);
        toggleBtn.setOnCheckedChangeListener(this);

        // One animation instance is shared by every picker that slides the panel in.
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        slideAnimation.setAnimationListener(new AddJobAnimationListener(this));

        // The listeners above are already attached here, so the toggle states that
        // fillFormFromTask sets also reach onCheckedChanged.
        if (null != currentTask) {
            fillFormFromTask();
        }

        loadAssignableUsers();
    }

    public void fillFormFromTask() {
        if (currentTask == null)
            return;
        ((TextView) findViewById(R.id.job_name)).setText(currentTask.getName());
        // An assignedTo of 0 counts as no assignee. For a task locked for editing, the assignee
        // field is disabled and greyed so the picker cannot be opened from it.
        if (currentTask.getAssignedTo() != 0) {
            assignedToId = currentTask.getAssignedTo();
            TextView tv = (TextView) findViewById(R.id.job_assign_to);
            tv.setText(ContactManager.getInstance().getUserName(assignedToId));
            if (isLockedForEdit()) {
                tv.setFocusable(false);
                tv.setEnabled(false);
                tv.setTextColor(Color.GRAY);
            }
        }
        // A start time of 0 leaves scheduledTime at its current value, -1 for a fresh screen.
        if (currentTask.getScheduledStartTime() != 0) {
            scheduledTime = currentTask.getScheduledStartTime();
            ((TextView) findViewById(R.id.jobs_time))
                    .setText(DateTimeUtils.formatDateTimeText(scheduledTime));
        }
        address = currentTask.getAddress();
        if (null != address) {
            ((TextView) findViewById(R.id.jobs_address)).setText(address
                    .getFullAddress());
        }

        ((TextView) findViewById(R.id.jobs_note)).setText(currentTask
                .getDescription());
        ((ToggleButton) findViewById(R.id.jobs_time_job)).setChecked(currentTask
                .isTimeTask());
        ((ToggleButton) findViewById(R.id.jobs_time_job)).setChecked(currentTask
                .isTimeTask());
        // Only the first configuration of the set is shown; HashSet order is not defined, so with
        // several configurations which one appears is not fixed.
        HashSet<TaskAlertConfig> configs = (HashSet<TaskAlertConfig>) currentTask
                .getAlertConfiguration();
        if (configs.size() > 0) {
            TaskAlertConfig config = configs.iterator().next();

            ((ToggleButton) findViewById(R.id.jobs_not_started_by_alert))
                    .setChecked(true);
            // Checking the toggle just above fires onCheckedChanged, which may set alertTime to
            // scheduledTime; this line runs afterwards, so the stored alert time wins. For
            // example, with a start time S and an alert time A, the field ends up showing A.
            alertTime = config.getAlertTime();
            ((TextView) findViewById(R.id.jobs_alert_time))
                    .setText(DateTimeUtils.formatDateTimeText(alertTime));
        }
        ((ToggleButton) findViewById(R.id.jobs_high_priority))
                .setChecked(currentTask.isHighPrority());
    }

    /**
     * Asks for confirmation first; the delete or cancel work is done by the two listeners passed
     * in.
     */
    public void confirmDelete() {
        showTwoButtonDialog(getString(R.string.warning),
                getString(R.string.task_delete_warning),
                new AddJobDiscardListener(this),
                new AddJobCancelListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves focus to the panel and hides the keyboard so that no form field holds focus when
        // the screen returns.
        selectLayout.requestFocus();
        AppUtils.hideKeyboard(this);
    }

    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Save is hidden for rejected or locked tasks, whose changes go through submit instead.
        // Delete appears only for a task in the created state that is not being cloned; for
        // example, a created task opened with the clone flag shows Save but not Delete.
        if (!isRejected() && !isLockedForEdit()) {
            menu.add(0, SAVE_MENU_ID, 1, R.string.save).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (isCreatedTask() && !cloneFlag) {
            MenuItem delMenu = menu.add(0, DELETE_MENU_ID, 2, R.string.delete);
            delMenu.setIcon(R.drawable.ic_menu_delete);
            delMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch on the picker fields, so they do not take it as text
        // input; the plain text fields get false and keep normal editing after the panel is
        // hidden.
        boolean procFlag = false;
        int id = v.getId();
        if (id == R.id.jobs_time) {
            pickTarget = R.id.jobs_time;
            ((TextView) findViewById(R.id.select_title))
                    .setText(R.string.choose_time);
            AppUtils.hideKeyboard(this);
            showTimePicker(scheduledTime);
            v.requestFocus();
            selectLayout.startAnimation(slideAnimation);
            procFlag = true;
        } else if (id == R.id.job_assign_to) {
            ((TextView) findViewById(R.id.select_title))
                    .setText(R.string.choose_assignto);
            AppUtils.hideKeyboard(this);
            showAssignPicker();
            v.requestFocus();
            selectLayout.startAnimation(slideAnimation);
            procFlag = true;
        } else if (id == R.id.select_layout || id == R.id.jobs_address
                || id == R.id.jobs_note || id == R.id.job_name) {
            selectLayout.setVisibility(View.GONE);
        } else if (id == R.id.jobs_alert_time) {
            pickTarget = R.id.jobs_alert_time;
            ((TextView) findViewById(R.id.select_title))
                    .setText(R.string.choose_time);
            AppUtils.hideKeyboard(this);
            showTimePicker(alertTime);
            v.requestFocus();
            selectLayout.startAnimation(slideAnimation);
            procFlag = true;
        }
        return procFlag;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This handler for the done button is the one set by showAssignPicker; showTimePicker
        // replaces it with its own listener.
        if (id == R.id.btn_done) {
            selectLayout.setVisibility(View.GONE);
        } else if (id == R.id.job_submit_btn) {
            AnalyticsTracker.logEvent("ACTION_TASK_ADD_SUBMIT");
            showMessageResource(R.string.waiting, false);
            // Rejected or locked tasks pass the loaded task to buildTask, which fills that same
            // object in place and sends it as an update; any other submit builds a new Task and
            // creates it. A null result means validation failed and an error was already shown.
            if (isRejected() || isLockedForEdit()) {
                Task task = buildTask(currentTask, true);
                if (task != null)
                    ApiClient.getInstance().updateTask(task, updateCallback);
            } else {
                Task task = buildTask(null, true);
                if (task != null)
                    ApiClient.getInstance().createTask(task, createCallback);
            }
        }
    }

    /**
     * Both callbacks are created together with the activity and hold a reference to it.
     */
    ResponseCallback updateCallback = new AddJobSaveCallback(this);

    ResponseCallback createCallback = new AddJobSubmitCallback(this);

    private boolean isLockedForEdit() {
        return null != currentTask && currentTask.isActiveNoStart();
    }

    public boolean isRejected() {
        return null != currentTask && currentTask.isReject();
    }

    public boolean isCreatedTask() {
        return null != currentTask && currentTask.isCreated();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the alert toggle is handled; the time-task and priority toggles are read later by
        // buildTask.
        if (buttonView.getId() == R.id.jobs_not_started_by_alert) {
            if (isChecked) {
                findViewById(R.id.alert_time_layout)
                        .setVisibility(View.VISIBLE);
                // The alert time defaults to the start time. For example, with a start time
                // already picked, the alert field shows that same time; with no start time,
                // alertTime keeps its current value, and submit refuses a -1 until a time is
                // picked.
                if (scheduledTime > 0) {
                    alertTime = scheduledTime;
                    ((TextView) findViewById(R.id.jobs_alert_time))
                            .setText(DateTimeUtils
                                    .formatDateTimeText(scheduledTime));
                }
            } else {
                // Resetting to -1 makes buildTask leave out the alert configuration; the panel is
                // also hidden in case the alert picker was open.
                alertTime = -1;
                findViewById(R.id.alert_time_layout).setVisibility(
                        View.GONE);
                selectLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // Every wheel movement is applied at once, so the form field follows the picker live; a
        // value in the past shows an error and is not stored.
        applyPickedTime();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        applyPickedTime();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Works like the matching branches of onTouch, but opens the picker only when focus is
        // gained and consumes nothing.
        if (id == R.id.jobs_time) {
            if (hasFocus) {
                pickTarget = R.id.jobs_time;
                AppUtils.hideKeyboard(this);
                ((TextView) findViewById(R.id.select_title))
                        .setText(R.string.choose_time);
                showTimePicker(scheduledTime);
                selectLayout.startAnimation(slideAnimation);
            }
        } else if (id == R.id.job_assign_to) {
            if (hasFocus) {
                ((TextView) findViewById(R.id.select_title))
                        .setText(R.string.choose_assignto);
                AppUtils.hideKeyboard(this);
                showAssignPicker();
                selectLayout.startAnimation(slideAnimation);
            }
        } else if (id == R.id.jobs_alert_time) {
            if (hasFocus) {
                pickTarget = R.id.jobs_alert_time;
                ((TextView) findViewById(R.id.select_title))
                        .setText(R.string.choose_time);
                AppUtils.hideKeyboard(this);
                showTimePicker(alertTime);
                selectLayout.startAnimation(slideAnimation);
            }
        }

    }

    private void showAssignPicker() {
        // Without a login, only a toast is shown and the panel is left as it was.
        if (!LoginManager.getInstance().isLoggedIn()) {
            Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        workerGrid = new GridView(this);
        workerGrid.setNumColumns(2);
        workerGrid.setGravity(Gravity.CENTER);
        workerGrid.setBackgroundColor(Color.BLACK);

        Vector<ContactMember> members = ContactManager.getInstance()
                .copyContacts();

        TaskUserEventList eventList = ContactManager.getInstance()
                .getUserEventList();

        // With no contacts the method returns before the panel is touched, so the panel keeps its
        // previous content.
        if (null == members || members.size() == 0)
            return;

        // The adapter copies both lists, so later changes to the contact manager's data do not
        // reach this grid.
        workerAdapter = new WorkerAdapter(members, eventList.getList());
        workerGrid.setAdapter(workerAdapter);
        workerGrid.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // The done button is pointed back at onClick here, where it only hides the panel.
        findViewById(R.id.btn_done).setOnClickListener(this);
        selectContent.removeAllViews();
        selectContent.addView(workerGrid);
    }

    private void showTimePicker(long timeValue) {
        // Only 0 skips the picker; the unset value -1 is passed through to PickerUtils.
        if (timeValue == 0)
            return;

        final Calendar calendar = Calendar.getInstance();

        View view = View.inflate(this, R.layout.select_time, null);

        TimePicker timeView = (TimePicker) view.findViewById(R.id.time_field);

        // The hour is first set to the current hour, then PickerUtils.setPickerTime applies
        // timeValue to both the date and the time picker.
        timeView.setIs24HourView(true);
        timeView.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));

        DatePicker dateView = (DatePicker) view.findViewById(R.id.date_field);
        hideYearPicker(dateView);
        PickerUtils.setPickerTime(timeValue, dateView, timeView);
        // Replaces the done button's listener each time the time picker is shown.
        findViewById(R.id.btn_done).setOnClickListener(new AddJobTimeDoneListener(this));

        selectContent.removeAllViews();
        selectContent.addView(view);
    }

    final boolean applyPickedTime() {
        TimePicker timeView = (TimePicker) selectContent
                .findViewById(R.id.time_field);
        // When the assignee grid fills the panel there is no time picker, so nothing changes and
        // the call counts as a success.
        if (null == timeView) {
            return true;
        }

        long pickedTime = PickerUtils.getPickerTimeMillis(
                (DatePicker) selectContent.findViewById(R.id.date_field),
                timeView);

        // A time before now is refused with false and no field changes. For example, a pick one
        // minute in the past leaves both scheduledTime and alertTime as they were; a future pick
        // goes to the field named by pickTarget.
        if (pickedTime < System.currentTimeMillis()) {
            showError(getString(R.string.error_time_older_than_current));
            return false;
        } else if (pickTarget == R.id.jobs_time) {
            scheduledTime = pickedTime;
            ((TextView) findViewById(R.id.jobs_time)).setText(DateTimeUtils
                    .formatDateTimeText(scheduledTime));
        } else if (pickTarget == R.id.jobs_alert_time) {
            alertTime = pickedTime;
            ((TextView) findViewById(R.id.jobs_alert_time)).setText(DateTimeUtils
                    .formatDateTimeText(alertTime));
        }

        return true;
    }

    /**
     * The parameter hides the field of the same name: a passed task is filled in place, and null
     * builds a new Task, while the id still comes from the field. checkFlag turns on the
     * alert-time and assignee checks; the name check always runs.
     */
    public Task buildTask(Task currentTask, boolean checkFlag) {
        String name = ((EditText) findViewById(R.id.job_name)).getText()
                .toString();

        String description = ((EditText) findViewById(R.id.jobs_note)).getText()
                .toString();

        boolean isTimeTask = ((ToggleButton) findViewById(R.id.jobs_time_job))
                .isChecked();
        boolean hasAlert = ((ToggleButton) findViewById(R.id.jobs_not_started_by_alert))
                .isChecked();
        boolean isHighPriority = ((ToggleButton) findViewById(R.id.jobs_high_priority))
                .isChecked();

        // For example, the Save menu passes checkFlag false, so a task with no assignee and no
        // alert time is still built as long as it has a name.
        if (null == name || name.length() == 0) {
            showErrorResource(R.string.task_name_empty_error);
            return null;
        }

        if (checkFlag && hasAlert && alertTime == -1) {
            showErrorResource(R.string.task_time_alert_empty_error);
            return null;
        }

        if (checkFlag && assignedToId == -1) {
            showErrorResource(R.string.task_assigner_empty_error);
            return null;
        }

        Task task = new Task();
        if (currentTask != null) {
            task = currentTask;
        }
        User userObject = UserSession.getInstance().getUser();

        // The id comes from the field, not the parameter, so saving an edited task from the menu
        // keeps its id even though a new Task is built; a new task uses the current time in
        // milliseconds as its id.
        if (this.currentTask != null) {
            task.setId(this.currentTask.getId());
        } else {
            task.setId(System.currentTimeMillis());
        }
        task.setName(name);
        task.setDescription(description);
        // The reference number is always cleared, and the company and creator come from the user
        // in the current session.
        task.setReferenceNumber("");
        task.setCompanyId(userObject.getCompanyId());

        // An unset start time is not written, so a passed-in task keeps the one it already had.
        if (scheduledTime != -1)
            task.setScheduledStartTime(scheduledTime);

        // Only a passed-in task keeps its status; the Save menu passes null, so even an edited
        // task saved from the menu gets CREATED.
        if (null != currentTask) {
            task.setStatus(currentTask.getStatus());
        } else {
            task.setStatus(TaskStatus.CREATED);
        }
        if (assignedToId != -1)
            task.setAssignedTo(assignedToId);
        // The time-task toggle picks the two-button workflow, otherwise one button.
        task.setWorkflowType(isTimeTask ? TaskWorkflowType.TWO_BUTTONS
                : TaskWorkflowType.ONE_BUTTON);
        task.setPriority(isHighPriority ? TaskPriority.HIGH
                : TaskPriority.NORMAL);
        task.setCreatedBy(userObject.getId());
        task.setUpdateTime(System.currentTimeMillis());

        // When an alert is set, any existing configuration is replaced by this one entry; with
        // alertTime -1, a passed-in task keeps its old configuration.
        if (alertTime != -1) {
            HashSet<TaskAlertConfig> alertConfiguration = new HashSet<TaskAlertConfig>();

            TaskAlertConfig alertConfig = new TaskAlertConfig();
            alertConfig.setAlertTime(alertTime);
            alertConfig.setSet(true);
            alertConfig.setAlertType(TaskAlertTypeEnum.NOT_STARTED_BY_TIME);

            alertConfiguration.add(alertConfig);
            task.setAlertConfiguration(alertConfiguration);
        }
        task.setAddress(address);
        return task;
    }

    /**
     * Shows one cell per contact, with the contact's last task event.
     */
    class WorkerAdapter extends BaseAdapter {
        final AddJobActivity activity = AddJobActivity.this;
        Vector<ContactMember> workers;
        List<TaskUserEvent> events;

        public WorkerAdapter(Vector<ContactMember> workers,
                             List<TaskUserEvent> events) {
            // A null list becomes empty before it is copied, so the adapter never holds null
            // lists.
            if (null == workers) {
                workers = new Vector<ContactMember>();
            }

            if (null == events) {
                events = new ArrayList<TaskUserEvent>();
            }

            this.workers = new Vector<ContactMember>(workers);
            this.events = new ArrayList<TaskUserEvent>(events);
        }

        /**
         * A null or empty list keeps the current events, but the grid is redrawn either way.
         */
        public void updateItems(List<TaskUserEvent> items) {
            if (null != items && items.size() != 0) {
                events = new ArrayList<TaskUserEvent>(items);
            }

            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return workers.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are offered; clicks go through the listener each cell gets in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when there is none to reuse; its child views are cached
            // in a ViewHolder so recycled cells skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AddJobActivity.this,
                        R.layout.works_item, null);

                holder.nameView = (TextView) convertView
                        .findViewById(R.id.worker_name);
                holder.photoView = (ImageView) convertView
                        .findViewById(R.id.worker_photo);
                holder.statusView = (ImageView) convertView
                        .findViewById(R.id.worker_status);
                holder.statusTextView = (TextView) convertView
                        .findViewById(R.id.worker_status_text);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.worker_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContactMember worker = workers.get(position);
            if (null != worker) {
                String memberName = worker.getDisplayName();

                holder.nameView.setText(memberName);
                // The photo source is chosen in order: an icon held in memory, then the image URL
                // through ImageLoader, then the default drawable.
                Bitmap bitmapIcon = worker.getIcon();
                if (null != bitmapIcon) {
                    holder.photoView.setImageBitmap(bitmapIcon);
                } else if (worker.getImageUrl() != null) {
                    ImageLoader.getInstance().displayImage(worker.getImageUrl(), holder.photoView,
                            worker.getIconPath(), false);
                } else {
                    holder.photoView.setImageResource(R.drawable.defult_icon);
                }

                // The completed icon is the default. It is overwritten only when this worker has an
                // event, found by the worker's user id.
                holder.statusView
                        .setImageResource(R.drawable.icon_jobs_dashboard_status_completed);

                // Contacts with no event keep the default icon. Their status and time text are not
                // reset, so a recycled cell can still show the previous worker's text.
                TaskUserEvent event = ContactManager.findUserEvent(events, Long.parseLong(worker.getUserID()));
                // A matching event fills the status and time text and replaces the default icon.
                // The worker's user id string must be numeric, since it is parsed with
                // Long.parseLong before the lookup.
                if (event != null) {
                    String eventText = TaskEvent.getString(event.getEvent());
                    holder.statusTextView.setText(eventText);
                    holder.timeView.setText(DateTimeUtils
                            .formatDateTimeText(event.getEventTime()));
                    holder.statusView.setImageResource(TaskEvent
                            .getStatusResID(event.getEvent()));
                }

                // A new listener is made at each bind, so a recycled cell always acts on the
                // worker it currently shows.
                OnClickListener listener = new AddJobContactClickListener(this, worker,
                        memberName);

                convertView.setOnClickListener(listener);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView photoView;
            TextView nameView;
            TextView timeView;
            TextView statusTextView;
            ImageView statusView;
        }
    }

    /**
     * These ids are shared by onCreateOptionsMenu and onOptionsItemSelected.
     */
    public static final int SAVE_MENU_ID = 1;
    public static final int DELETE_MENU_ID = 2;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case DELETE_MENU_ID:
                confirmDelete();
                break;
            // The home button finishes at once, without the discard dialog shown for the back key.
            case android.R.id.home:
                this.finish();
                break;

            // Save stores the task only through TaskManager, without a network call. It skips the
            // alert and assignee checks and returns true even when the name check fails, so the
            // screen stays open with the error.
            case SAVE_MENU_ID:
                AnalyticsTracker.logEvent("ACTION_TASK_ADD_SAVE");
                Task task = buildTask(null, false);
                if (task != null) {
                    TaskManager.getInstance().upsertTask(task);
                    this.finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private long scheduledTime = -1;
    private Button submitButton;


    /**
     * Requests the last task event of every known user id. The request is skipped entirely when
     * the user list is null or empty.
     */
    public void loadAssignableUsers() {
        // The ids are gathered in list order and sent in one request; the result goes to
        // userListCallback.
        final UserList allUsers = ContactManager.getInstance().getUserList();
        if (allUsers != null
                && (allUsers.getList() != null && allUsers.getList().size() != 0)) {
            final ArrayList<Long> userIds = new ArrayList<Long>();
            for (User user : allUsers.getList()) {
                userIds.add(user.getId());
            }
            ApiClient.getInstance().getLastTaskEvent(userListCallback, userIds);
        }
    }

    BaseNetworkProListener userListCallback = new AddJobEventsCallback(this);

    /**
     * Hides the year wheel by reading the private DatePicker fields under either name. A missing
     * field or a null value throws, the exception is printed, and the loop goes on to the next
     * name, so a picker with neither field keeps its year shown.
     */
    private void hideYearPicker(DatePicker picker) {
        String[] yearPickerNames = new String[]{
                "mYearPicker", "mYearSpinner"
        };

        for (int i = 0; i < yearPickerNames.length; i++) {
            try {

                Field pickerField = DatePicker.class
                        .getDeclaredField(yearPickerNames[i]);

                pickerField.setAccessible(true);

                View yearPicker = (View) pickerField.get(picker);

                yearPicker.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call starts a new thread running AddJobLoadAssigneeRunnable with the given message.
     */
    void loadInBackground(String msg) {
        new Thread(new AddJobLoadAssigneeRunnable(this, msg))
                .start();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processFlag;
        // Only the first back event is handled, so holding the key does not open more dialogs;
        // returning true keeps the default back handling from closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            showDiscardDialog();
            processFlag = true;
        } else {
            processFlag = super.onKeyDown(keyCode, event);
        }
        return processFlag;
    }

    public void showDiscardDialog() {
        // The YES and NO actions are carried out by the two listeners passed in.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(R.string.discard_task_confirm_title);
        localBuilder.setMessage(R.string.discard_task_confirm);
        localBuilder.setPositiveButton(R.string.YES, new AddJobFinishDialogListener(this));
        localBuilder.setNegativeButton(R.string.NO, new AddJobDialogCancelListener(this));
        localBuilder.show();
    }

    @Override
    protected void onDestroy() {
        // The callback is marked invalid before teardown so an event response that arrives after
        // the activity is gone is not applied to it.
        userListCallback.setValid(false);
        super.onDestroy();
    }
}
