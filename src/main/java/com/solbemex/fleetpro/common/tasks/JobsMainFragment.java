/*
 * Shows the pending, sent or done tasks from TaskManager in a pull-to-refresh list, switched by
 * three tab buttons, with a slide-out bar that chooses the sort order. Lifecycle order matters:
 * onCreateView finds the tab buttons; onActivityCreated adds the list fragment, wires the sort bar
 * and requests tasks from the server; onResume builds the list view once and then refreshes it.
 * The tab, sort mode, adapter, current list and summary panel live in static fields, so the nested
 * RefreshTaskReceiver can refresh the visible list without holding a fragment.
 */
package com.solbemex.fleetpro.common.tasks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.TaskList;
import com.solbemex.fleetpro.common.tasks.model.TaskManager;
import com.solbemex.fleetpro.common.tasks.model.TaskStatus;
import com.solbemex.fleetpro.common.tasks.model.TaskUpdateTimeComparator;
import com.solbemex.fleetpro.common.tasks.ui.TaskListAdapter;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseFragment;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;

public class JobsMainFragment extends BaseFragment implements View.OnClickListener,
		Animation.AnimationListener {
	/**
	 * Bundle key for selectedPosition. It is written in onSaveInstanceState and read back in
	 * onActivityCreated.
	 */
	public static final String CURRENT_TANK_INDEX_KEY = "BACKUP_CURRENT_TANK_INDEX";
	/**
	 * Tab indices. The tab click listeners pass the same literal values 0, 1 and 2, and selectTab
	 * ignores anything outside 0 to 2.
	 */
	private static final int TAB_MY_DESK = 0;
	private static final int TAB_SENT = 1;
	private static final int TAB_DONE = 2;

	private PullToRefreshListFragment listFragment;
	private ListView listView;
	private Button myDeskButton;
	private Button sentButton;
	private Button doneButton;
	/**
	 * Raw list-view position of the last opened row, which is one more than the task's index in
	 * taskList.
	 */
	private int selectedPosition = 0;
	/**
	 * These are static so RefreshTaskReceiver can reach them. Each new fragment overwrites them,
	 * so a broadcast updates the most recently created instance.
	 */
	static TaskListAdapter taskAdapter;
	static TaskList taskList;
	static LinearLayout summaryLayout;
	/**
	 * True while the sort bar is open. onAnimationEnd reads it to decide whether the finished
	 * animation should hide the bar.
	 */
	private boolean sortOpen = false;
	LinearLayout sortLayout;

	LayoutAnimationController listAnimation;

	PullToRefreshListView pullRefreshListView;
	/**
	 * Static, so the chosen tab and sort mode survive fragment recreation. Sort mode 0 is status,
	 * 1 is assignee and 2 is time, matching the sort-bar handlers.
	 */
	static int currentTab = 0;
	static int sortMode = 2;

	Handler handler = new Handler();
	RequestManager.ResponseCallback taskListener = new JobsMainTaskCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jobs_main_fragment, container, false);
		// Kept in the inherited rootView field. The findCachedView lookups in onActivityCreated
		// and later calls run after this assignment.
		rootView = view;
		myDeskButton = (Button) view.findViewById(R.id.jobs_my_desk);
		sentButton = (Button) view.findViewById(R.id.jobs_sent);
		doneButton = (Button) view.findViewById(R.id.jobs_done);
		try {
			if (myDeskButton != null) {
				myDeskButton.setOnClickListener(new MyDeskClickListener(this));
			}
			if (sentButton != null) {
				sentButton.setOnClickListener(new SentClickListener(this));
			}
			if (doneButton != null) {
				doneButton.setOnClickListener(new DoneClickListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		AnalyticsTracker.logEvent("VIEW_TASK_LIST");
		// Without this call the system does not invoke onCreateOptionsMenu, and the add-job action
		// is not shown.
		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.job_list, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		// The add action starts AddJobActivity without KEY_CURRENT_TASK, unlike openTaskDetail,
		// which passes the tapped task's JSON.
		if (item.getItemId() == R.id.add_job) {
			AnalyticsTracker.logEvent("VIEW_TASK_ADD");

			Intent i = new Intent(getActivity(), AddJobActivity.class);
			startActivity(i);
			consumed = true;
		} else {
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT_TANK_INDEX_KEY, selectedPosition);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is built only on the first resume of this instance. Later resumes just reload
		// and re-sort the current tab's tasks.
		setupListView();
		listView.invalidate();
		refreshTaskList();

	}

	private void setupListView() {
		if (pullRefreshListView == null) {
			pullRefreshListView = listFragment.getPullToRefreshListView();
			pullRefreshListView
					.setOnRefreshListener(new JobsMainRefreshListener(this));

			listView = pullRefreshListView.getRefreshableView();
			listView.setDivider(null);
			listView.setOnItemClickListener(new JobsMainItemClickListener(this));
			// The adapter must exist before selectTab runs, because selectTab ends in
			// refreshTaskList, which pushes tasks into taskAdapter.
			setupAdapter();
			// Restores the static tab, which also styles the three buttons.
			selectTab(currentTab);
			listFragment.setListShown(true);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		summaryLayout = (LinearLayout) findCachedView(R.id.jobsummarylayout);
		// For workers the summary panel is hidden here, so updateStatusCounts then skips all its
		// work.
		if (UserSession.getInstance().getUser().isWorker()) {
			summaryLayout.setVisibility(View.GONE);
		}

		// A new list fragment replaces whatever is in the container. setupListView later reads its
		// pull-to-refresh view.
		listFragment = new PullToRefreshListFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.frag_ptr_list, listFragment)
				.commit();

		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt(CURRENT_TANK_INDEX_KEY, 0);
		}

		sortLayout = (LinearLayout) findCachedView(R.id.sort_action_layout);
		ImageView sortBtn = (ImageView) findCachedView(R.id.sort_btn);
		sortBtn.setOnClickListener(this);

		TextView sortByStatus = (TextView) findCachedView(R.id.sort_by_status);
		sortByStatus.setOnClickListener(this);
		TextView sortByAssignee = (TextView) findCachedView(R.id.sort_by_assignee);
		sortByAssignee.setOnClickListener(this);
		TextView sortByTime = (TextView) findCachedView(R.id.sort_by_time);
		sortByTime.setOnClickListener(this);

		sortLayout.setOnClickListener(this);

		// One controller is shared by opening and closing. onClick swaps in a slide-left or
		// slide-right animation before each run, and this fragment receives the end callback.
		listAnimation = AnimationUtils.loadLayoutAnimation(getActivity(),
				R.anim.layout_right_to_left_slide);
		sortLayout.setLayoutAnimation(listAnimation);
		sortLayout.setLayoutAnimationListener(this);

		registerTaskListener();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sort_btn) {
			// Opening widens the root layout and makes the bar visible before animating. Closing
			// only animates, leaving the hide and shrink to onAnimationEnd so the bar stays
			// visible while it slides out.
			sortOpen = !sortOpen;
			if (sortOpen) {
				LinearLayout rootLayout = (LinearLayout) findCachedView(R.id.sort_root_layout);
				RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootLayout
						.getLayoutParams();
				rootParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

				ImageView sortBtn = (ImageView) v;
				sortBtn.setImageResource(R.drawable.sort_menu_icon_open);
				listAnimation.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.slide_left));
				sortLayout.setVisibility(View.VISIBLE);
				sortLayout.startLayoutAnimation();

			} else {
				ImageView sortBtn = (ImageView) v;
				sortBtn.setImageResource(R.drawable.sort_menu_icon_closed);
				listAnimation.setAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.slide_right));
				sortLayout.startLayoutAnimation();
				sortLayout.invalidate();
			}

		} else if (id == R.id.sort_by_status) {
			// Each sort branch clears the old label first, because resetSortTabs picks that label
			// from sortMode before setSortMode changes it.
			resetSortTabs();
			TextView sortByStatus = (TextView) findCachedView(R.id.sort_by_status);
			sortByStatus.setTypeface(Typeface.DEFAULT_BOLD);
			sortByStatus.setTextColor(Color.WHITE);
			setSortMode(0);
		} else if (id == R.id.sort_by_assignee) {
			resetSortTabs();
			setSortMode(1);
			TextView sortByAssignee = (TextView) findCachedView(R.id.sort_by_assignee);
			sortByAssignee.setTypeface(Typeface.DEFAULT_BOLD);
			sortByAssignee.setTextColor(Color.WHITE);
		} else if (id == R.id.sort_by_time) {
			resetSortTabs();
			setSortMode(2);
			TextView sortByTime = (TextView) findCachedView(R.id.sort_by_time);
			sortByTime.setTypeface(Typeface.DEFAULT_BOLD);
			sortByTime.setTextColor(Color.WHITE);
		}

	}

	/**
	 * Removes the highlight from the label of the current sortMode. Any value other than 1 or 2
	 * maps to the status label.
	 */
	private void resetSortTabs() {
		TextView sortView = null;
		if (sortMode == 2) {
			sortView = (TextView) findCachedView(R.id.sort_by_time);
		} else if (sortMode == 1) {
			sortView = (TextView) findCachedView(R.id.sort_by_assignee);
		} else {
			sortView = (TextView) findCachedView(R.id.sort_by_status);
		}
		sortView.setTypeface(Typeface.DEFAULT);
		sortView.setTextColor(getResources().getColor(R.color.red_e91f2e));
	}

	/**
	 * Opens the tapped row. Unassigned tasks open AddJobActivity with the task's JSON, and other
	 * tasks open JobDetailActivity with it. selectedPosition is set even when no task matches.
	 */
	final void openTaskDetail(int position) {
		selectedPosition = position;
		Intent i = new Intent();
		i.setClass(getActivity(), JobDetailActivity.class);

		// list positions are offset by one from the task indices
		int i2 = position - 1;
		// Example: position 1 opens task 0. Position 0, or a position above the task count, fails
		// the range check, so JobDetailActivity starts with no KEY_CURRENT_TASK extra.
		if (taskList != null && taskList.getList() != null) {
			if (taskList.getList().size() != 0) {
				if (i2 >= 0 && i2 < taskList.getList().size()) {
					Task task = (Task) taskList.getList().get(i2);

					if (task.isUnAssigned()) {
						i.setClass(getActivity(), AddJobActivity.class);
						i.putExtra("KEY_CURRENT_TASK",
								task.toJson());
					} else {
						i.putExtra("KEY_CURRENT_TASK",
								task.toJson());
					}
				}
			}
		}

		startActivity(i);
	}

	/**
	 * Also stores the fetched list in the static taskList, which refreshTaskList and the receiver
	 * then use. A tab outside 0 to 2 leaves the previous list in place and returns it.
	 */
	public static TaskList loadTaskList(int currentTab) {
		if (currentTab == TAB_MY_DESK) {
			taskList = TaskManager.getInstance().getPendingTasks();
		} else if (currentTab == TAB_SENT) {
			taskList = TaskManager.getInstance().getSentTasks();
		} else if (currentTab == TAB_DONE) {
			taskList = TaskManager.getInstance().getDoneTasks();
		}
		return taskList;
	}

	/**
	 * Writes the static mode, so it also applies to the receiver's refreshes, and re-sorts the
	 * list right away.
	 */
	public void setSortMode(int sortMode) {
		JobsMainFragment.sortMode = sortMode;
		refreshTaskList();
	}

	private void setupAdapter() {

		// This sort by update time only sets the initial adapter contents. The selectTab call that
		// follows re-sorts by sortMode.
		TaskList list = loadTaskList(currentTab);

		// A null list leaves the list view without an adapter and leaves taskAdapter unchanged.
		if (list != null) {
			if (list.getList() != null) {
				Collections.sort(list.getList(),
						new TaskUpdateTimeComparator());
			}

			taskAdapter = new TaskListAdapter(getActivity(),
					R.layout.job_list_item, list.getList());
			listView.setAdapter(taskAdapter);
			updateStatusCounts(list);
		}
	}

	/**
	 * Reloads the current tab's list from TaskManager, sorts it by sortMode and hands it to the
	 * adapter. It assumes setupListView has run, since it uses taskAdapter and
	 * pullRefreshListView.
	 */
	final void refreshTaskList() {
		TaskList list = loadTaskList(currentTab);
		if (list != null && list.getList() != null) {
			// taskList and list are the same object here, because loadTaskList assigned the static
			// field before returning it.
			taskList.sortTask(sortMode);
			taskAdapter.setTasks(taskList.getList());

			updateStatusCounts(list);

			pullRefreshListView.invalidate();
		}
	}

	/**
	 * Static so the receiver can call it. It needs summaryLayout from onActivityCreated and fills
	 * only the counters the layout contains.
	 */
	public static void updateStatusCounts(TaskList list) {
		if (summaryLayout.getVisibility() == View.VISIBLE) {
			TextView num_notassigned = (TextView) summaryLayout
					.findViewById(R.id.num_notassigned);
			TextView num_accepted = (TextView) summaryLayout
					.findViewById(R.id.num_accepted);
			TextView num_rejected = (TextView) summaryLayout
					.findViewById(R.id.num_rejected);
			TextView num_inprogress = (TextView) summaryLayout
					.findViewById(R.id.num_inprogress);
			TextView num_assigned = (TextView) summaryLayout
					.findViewById(R.id.num_assigned);
			TextView num_completed = (TextView) summaryLayout
					.findViewById(R.id.num_completed);

			if (num_notassigned != null) {
				num_notassigned
						.setText(""
								+ list.getStatusCount(TaskStatus.CREATED));
			}
			if (num_accepted != null) {
				num_accepted
						.setText(""
								+ list.getStatusCount(TaskStatus.ACCEPTED));
			}
			if (num_rejected != null) {
				num_rejected
						.setText(""
								+ list.getStatusCount(TaskStatus.REJECTED));
			}
			if (num_inprogress != null) {
				num_inprogress
						.setText(""
								+ list.getStatusCount(TaskStatus.INPROGRESS));
			}
			if (num_assigned != null) {
				// Assigned and delivered tasks share one counter: for example, 2 assigned plus 1
				// delivered shows 3.
				int assignedCount = list
						.getStatusCount(TaskStatus.ASSIGNED)
						+ list.getStatusCount(TaskStatus.DELIVERED);
				num_assigned.setText("" + assignedCount);
			}
			if (num_completed != null) {
				num_completed
						.setText(""
								+ list.getStatusCount(TaskStatus.COMPLETED));
			}
		}
	}

	/**
	 * Indices outside 0 to 2 are ignored and leave currentTab unchanged. Otherwise the chosen
	 * button is drawn bold in the active colours, the other two plain in the inactive colours, and
	 * the list reloads.
	 */
	public void selectTab(int tab) {
		if (tab < 0 || tab >= 3) {
			return;
		}

		currentTab = tab;
		if (tab == TAB_MY_DESK) {
			doneButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_inactive));
			doneButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_inactive));
			doneButton.setTypeface(Typeface.DEFAULT);
			sentButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_inactive));
			sentButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_inactive));
			sentButton.setTypeface(Typeface.DEFAULT);

			myDeskButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_active));
			myDeskButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_active));
			myDeskButton.setTypeface(Typeface.DEFAULT_BOLD);
		} else if (tab == TAB_SENT) {
			doneButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_inactive));
			doneButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_inactive));
			doneButton.setTypeface(Typeface.DEFAULT);
			myDeskButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_inactive));
			myDeskButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_inactive));
			myDeskButton.setTypeface(Typeface.DEFAULT);

			sentButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_active));
			sentButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_active));
			sentButton.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			myDeskButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_inactive));
			myDeskButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_inactive));
			myDeskButton.setTypeface(Typeface.DEFAULT);
			sentButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_inactive));
			sentButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_inactive));
			sentButton.setTypeface(Typeface.DEFAULT);

			doneButton.setBackgroundColor(getResources().getColor(
					R.color.job_main_header_active));
			doneButton.setTextColor(getResources().getColor(
					R.color.job_sectional_tabs_active));
			doneButton.setTypeface(Typeface.DEFAULT_BOLD);
		}
		refreshTaskList();

	}

	final void registerTaskListener() {
		// The reply goes to taskListener, a JobsMainTaskCallback bound to this fragment.
		ApiClient.getInstance().listTask(taskListener);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Runs after both the opening and the closing animation. Only after closing does it hide
		// the bar and shrink the root layout back to wrap its content.
		if (!sortOpen) {
			sortLayout.setVisibility(View.GONE);
			LinearLayout rootLayout = (LinearLayout) findCachedView(R.id.sort_root_layout);
			RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootLayout
					.getLayoutParams();
			rootParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	/**
	 * Static nested receiver that holds no fragment, so it works only through the static fields
	 * above.
	 */
	public static class RefreshTaskReceiver extends BroadcastReceiver {
		public static final String ACTION_REFRESH_TASKS = "com.solbemex.fleetpro.common.tasks.JobsMainFragment.NOTIFICATOIN";

		@Override
		public void onReceive(Context context, Intent intent) {

			// Refreshes only when an adapter exists, the app is visible, its current activity is
			// SlideMainActivity and fragment 2 of that activity is selected.
			if (intent.getAction().contentEquals(ACTION_REFRESH_TASKS)) {
				if (taskAdapter != null) {
					Activity topActivity = MobileNowApp.getInstance()
							.getCurrentActivity();
					if (topActivity instanceof SlideMainActivity
							&& MobileNowApp.getInstance().isAppVisible()) {

						if (((SlideMainActivity) topActivity)
								.isFragmentSelected(2)) {
							Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_APP
									+ "RefreshTaskReceiver to udpate task.");
							// The return value is not needed, because loadTaskList also updates
							// the static taskList used on the next lines.
							JobsMainFragment.loadTaskList(currentTab);
							taskList.sortTask(sortMode);
							taskAdapter.setTasks(taskList.getList());

							updateStatusCounts(taskList);
						}

					}

				}
			}

		}
	}
}
