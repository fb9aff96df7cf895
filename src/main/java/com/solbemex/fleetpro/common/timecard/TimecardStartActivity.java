/*
 * Activity page for clocking in and out and for watching the running shift. onCreate wires the
 * status buttons and the wage edit button to listeners that hold this activity, fills the views
 * once, and starts or wakes the update thread that runs RefreshTickRunnable. refreshViews redraws
 * elapsed time, earnings, totals and button state from TimecardManager and TimecardTotals. clockIn
 * builds the next entry from the manager's last one, and onStop2 clears the runnable field.
 */
package com.solbemex.fleetpro.common.timecard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseFragmentActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

public class TimecardStartActivity extends BaseFragmentActivity implements TimecardMainActivity.LifecycleListener {
    /**
     * Created by notifyUpdateThread on its first call and never replaced in this class.
     */
    Thread thread;

    View.OnClickListener clickListener = new ClockButtonListener(this);

    Runnable updateRunnable = new RefreshTickRunnable(this);

    Handler handler = new RefreshHandler(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timecard_new2);
        findViewById(R.id.status_clkin).setOnClickListener(clickListener);
        findViewById(R.id.status_clkout).setOnClickListener(clickListener);
        refreshViews();
        notifyUpdateThread();
        ((TextView)findViewById(R.id.hourrate)).setText(TimecardManager.getInstance().getHourlyRateText());
        findViewById(R.id.edit).setOnClickListener(new HourlyWageClickListener2(this));
    }

    /**
     * Any status code other than 0 shows only the clock-in button.
     */
    void updateStatusButtons() {
        // status 0 means currently clocked in
        switch (TimecardManager.getInstance().getStatusCode()) {
            case 0:
                findViewById(R.id.status_clkin).setVisibility(View.GONE);
                findViewById(R.id.status_clkout).setVisibility(View.VISIBLE);
                break;
            default:
                findViewById(R.id.status_clkin).setVisibility(View.VISIBLE);
                findViewById(R.id.status_clkout).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * If the last entry is not running, the new entry starts now with stop time -1. Otherwise it
     * keeps the last start, stops now and records the current earnings. Example: with a shift open
     * since time S, a call at time T passes start S, stop T and those earnings to clockInOut.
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

    void refreshViews() {
        updateTimecardViews();
        updateStatusButtons();
    }

    void updateTimecardViews() {

        ((TextView) findViewById(R.id.starttime)).setText(TimecardFormatter.currentElapsedText());
        String timerText = TimecardManager.getInstance().getStartTimeText();

        ((TextView) findViewById(R.id.timer)).setText(timerText);

        ((TextView) findViewById(R.id.income)).setText("$" + TimecardManager.getInstance().getEarnings());

        // While a shift is open, its interval up to now is passed to TimecardTotals before the
        // totals below are formatted.
        if (TimecardManager.getInstance().isStarted()) {
            TimecardEntry info = TimecardManager.getInstance().getLastInfo();
            TimecardTotals.getInstance().addInterval(info.startTime, System.currentTimeMillis(), info.hourlyWage);
        }

        ((TextView) findViewById(R.id.tc_today)).setText(TimecardTotals.getInstance().formatToday());
        ((TextView) findViewById(R.id.tc_week)).setText(TimecardTotals.getInstance().formatWeek());
        ((TextView) findViewById(R.id.tc_month)).setText(TimecardTotals.getInstance().formatMonth());
        ((TextView) findViewById(R.id.tc_today_income)).setText(TimecardTotals.getInstance().formatTodayIncome());
        ((TextView) findViewById(R.id.tc_week_income)).setText(TimecardTotals.getInstance().formatWeekIncome());
        ((TextView) findViewById(R.id.tc_month_income)).setText(TimecardTotals.getInstance().formatMonthIncome());
    }


    /**
     * The thread is built only on the first call, and later calls just notify it. notify()
     * requires holding the thread object's monitor, which the synchronized block supplies, and it
     * wakes only code waiting on that same object.
     */
    protected void notifyUpdateThread() {
        if (thread == null) {
            thread = new Thread(updateRunnable);
            thread.start();
        }
        synchronized (thread) {
            try {
                thread.notify();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        notifyUpdateThread();
    }

    @Override
    public void onStop2() {
        // Only the field is cleared; the thread is neither interrupted nor joined, and it keeps
        // the Runnable it was constructed with.
        updateRunnable = null;
    }

    void showHourRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = AppUtils.inflateView(R.layout.tchourrate);
        // Prefills two decimals and puts the cursor at the end; for example, a rate of 15 shows as
        // 15.00 with the cursor after 5 characters.
        String rateAsString = String.format("%.2f", TimecardManager.getInstance().getHourlyRate());
        ((EditText) v.findViewById(R.id.hourrate)).setText(rateAsString);
        ((EditText) v.findViewById(R.id.hourrate)).setSelection(rateAsString.length());
        builder.setTitle("Hourly Wage($)");
        builder.setView(v);

        // The OK listener receives the inflated view that holds the hourrate field.
        builder.setPositiveButton("OK",
                new HourlyWageDialogListener(this, v));
        builder.setNegativeButton("Cancel", new CancelDialogListener(this));
        builder.show();
    }
}
