/*
 * Fragment form of the clock page, driven by a running flag and a background thread. startUpdates
 * sets running, builds a thread for updateRunnable when none is held, and notifies it. stopUpdates
 * clears the flag and drops the thread reference. onViewCreated and onResume start updates,
 * onPause stops them, and a visibility hint does either. updateViews redraws the timer, earnings
 * and totals, and does nothing once stopRunnable has cleared the runnable.
 */
package com.solbemex.fleetpro.common.timecard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseFragment;
import com.solbemex.fleetpro.common.util.AppUtils;

public class TimecardStartFragment extends BaseFragment {
    Thread thread;

    /**
     * Set by startUpdates and cleared by stopUpdates; this flag and updateRunnable are the only
     * stop signals this class sets, since the thread is never interrupted here.
     */
    boolean running;
    View.OnClickListener clickListener = new ClockFragmentClickListener(this);

    Runnable updateRunnable = new FragmentRefreshRunnable(this);

    Handler handler = new StartFragmentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.timecard_new2, container, false);
        rootView.findViewById(R.id.status_clkin).setOnClickListener(clickListener);
        rootView.findViewById(R.id.status_clkout).setOnClickListener(clickListener);
        // Button state is set at creation; the other readouts are left to updateViews.
        updateStatusButtons();
        ((TextView) rootView.findViewById(R.id.hourrate)).setText(TimecardManager.getInstance().getHourlyRateText());
        rootView.findViewById(R.id.edit).setOnClickListener(new HourlyWageFragmentClickListener(this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopUpdates();
    }


    @Override
    public void onResume() {
        super.onResume();
        startUpdates();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both onViewCreated and onResume call startUpdates; the later call finds a thread already
        // held and only notifies it.
        startUpdates();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    void refresh() {
        startUpdates();
    }

    void stopUpdates() {
        running = false;
        // Dropping the reference means the next startUpdates builds a new Thread, and the old one
        // is not stopped here; for example, resume, pause, resume creates two Thread objects.
        thread = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // No view check is made here, so updates may start before onCreateView has run.
        if (isVisibleToUser)
            restart();
        else
            stopUpdates();
    }

    void updateViews() {
        // updateRunnable is null only after stopRunnable, and from then on the views are never
        // redrawn.
        if (updateRunnable == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.starttime)).setText(TimecardFormatter.currentElapsedText());
        String timerText = TimecardManager.getInstance().getStartTimeText();

        ((TextView) findCachedView(R.id.timer)).setText(timerText);
        ((TextView) findCachedView(R.id.income)).setText("$" + TimecardManager.getInstance().getEarnings());
        // While a shift is open, its interval up to now is added to TimecardTotals before the
        // totals below are formatted.
        if (TimecardManager.getInstance().isStarted()) {
            TimecardEntry info = TimecardManager.getInstance().getLastInfo();
            TimecardTotals.getInstance().addInterval(info.startTime, System.currentTimeMillis(), info.hourlyWage);
        }

        ((TextView) findCachedView(R.id.tc_today)).setText(TimecardTotals.getInstance().formatToday());
        ((TextView) findCachedView(R.id.tc_week)).setText(TimecardTotals.getInstance().formatWeek());
        ((TextView) findCachedView(R.id.tc_month)).setText(TimecardTotals.getInstance().formatMonth());
        ((TextView) findCachedView(R.id.tc_today_income)).setText(TimecardTotals.getInstance().formatTodayIncome());
        ((TextView) findCachedView(R.id.tc_week_income)).setText(TimecardTotals.getInstance().formatWeekIncome());
        ((TextView) findCachedView(R.id.tc_month_income)).setText(TimecardTotals.getInstance().formatMonthIncome());

    }


    /**
     * Any status code other than 0 shows only the clock-in button.
     */
    void updateStatusButtons() {
        // status 0 means currently clocked in
        switch (TimecardManager.getInstance().getStatusCode()) {
            case 0:
                findCachedView(R.id.status_clkin).setVisibility(View.GONE);
                findCachedView(R.id.status_clkout).setVisibility(View.VISIBLE);
                break;
            default:
                findCachedView(R.id.status_clkin).setVisibility(View.VISIBLE);
                findCachedView(R.id.status_clkout).setVisibility(View.GONE);
                break;
        }
    }

    protected void startUpdates() {
        running = true;
        if (thread == null) {
            thread = new Thread(updateRunnable);
            thread.start();
        }
        // notify() requires holding the thread object's monitor, which this block supplies; it
        // wakes only code waiting on that same object.
        synchronized (thread) {
            try {
                thread.notify();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void restart() {
        startUpdates();
    }

    /**
     * Nothing in this class sets the field again, so updateViews stays inactive afterwards.
     */
    public void stopRunnable() {
        updateRunnable = null;
    }

    public interface StartListener {
        public void onRefresh();

        public void onStop();
    }


    void showHourRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = AppUtils.inflateView(R.layout.tchourrate);
        // Prefills two decimals and puts the cursor at the end; for example, 15 shows as 15.00
        // with the cursor after 5 characters.
        String rateAsString = String.format("%.2f", TimecardManager.getInstance().getHourlyRate());
        ((EditText) v.findViewById(R.id.hourrate)).setText(rateAsString);
        ((EditText) v.findViewById(R.id.hourrate)).setSelection(rateAsString.length());
        builder.setTitle("Hourly Wage($)");
        builder.setView(v);

        builder.setPositiveButton("OK",
                new HourlyWageClickListener(this, v));
        builder.setNegativeButton("Cancel", new DialogCancelListener(this));
        builder.show();
    }

    /**
     * The logic is the same as in the activity form: an entry that is not running starts a new one
     * now with stop time -1, and a running entry is closed at now with its start and the current
     * earnings.
     */
    public static void clockIn() {
        float hourlyWage = TimecardManager.getInstance().getHourlyRate();
        TimecardEntry lastEntry = TimecardManager.getInstance().getLastInfo();
        TimecardEntry entry = new TimecardEntry("default", hourlyWage, "none");
        if (!lastEntry.isRunning()) {
            entry.setTimes(System.currentTimeMillis(), -1);
        } else {
            entry.setTimes(lastEntry.startTime, System.currentTimeMillis());
            entry.income = TimecardManager.getInstance().getEarnings();
        }
        TimecardManager.getInstance().clockInOut(entry);
    }
}
