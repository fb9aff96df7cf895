/*
 * Hosts the timecard screen as two tabs whose visible pages live in a ViewPager rather than in the
 * tab host. The tabs get EmptyActivity as placeholder content. TimecardStartActivity and
 * TCHistoryActivity are started through a LocalActivityManager, and their window decor views
 * become the pager's pages, each tagged with its activity. A page-change listener given the tab
 * host and a tab-change listener given this activity connect the two controls, and onDestroy calls
 * onStop2 on each tagged LifecycleListener among the pager's children.
 */
package com.solbemex.fleetpro.common.timecard;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.ArrayList;

public class TimecardMainActivity extends TabActivity {

    LocalActivityManager alm;
    ViewPager pager;

    final static String TAB_CURRENT = "Current";
    final static String TAB_HISTORY = "History";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.timecardtabs);
        setTitle(R.string.actionbar_title);
        AppUtils.enableHomeUp(this);
        AnalyticsTracker.logEvent("VIEW_TIMELOG_HOME");

        TabHost tabHost = getTabHost();

        // Must be created and sent dispatchCreate before startTab runs, because startTab starts
        // the page activities through it.
        alm = new LocalActivityManager(this, true);
        alm.dispatchCreate(state);

        Intent i1 = new Intent(this, TimecardStartActivity.class);
        Intent i2 = new Intent(this, TCHistoryActivity.class);

        tabHost.addTab(tabHost.newTabSpec(TAB_CURRENT).setIndicator(TAB_CURRENT, getResources().getDrawable(R.drawable.current_icon)).setContent(new Intent(this, EmptyActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(TAB_HISTORY).setIndicator(TAB_HISTORY, getResources().getDrawable(R.drawable.history_icon)).setContent(new Intent(this, EmptyActivity.class)));


        pager = (ViewPager) findViewById(R.id.pager);

        ArrayList<View> pageViews = new ArrayList<View>();

        // Page index 0 is Current and index 1 is History, matching the order in which the tabs
        // were added.
        pageViews.add(startTab(TAB_CURRENT, i1));
        pageViews.add(startTab(TAB_HISTORY, i2));

        TimecardPagerAdapter tpa = new TimecardPagerAdapter(this, pageViews);
        pager.setAdapter(tpa);

        pager.setOnPageChangeListener(new MainPageChangeListener(this, tabHost));

        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
    }


    /**
     * Implemented by the hosted pages so the host can reach them through the view tags; onDestroy
     * calls onStop2.
     */
    public interface LifecycleListener {
        public void onStop2();
        public void onRefresh();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(pager!=null) {
            int c = pager.getChildCount();
            // Only views attached to the pager at this point are reached, and a view whose tag is
            // not a LifecycleListener is skipped.
            for (int i = 0; i < c; i++) {
                View view = pager.getChildAt(i);
                Object lifecycleListener = view.getTag();
                if (lifecycleListener instanceof LifecycleListener) {
                    ((LifecycleListener) lifecycleListener).onStop2();
                }
            }
        }

    }

    private View startTab(String tag, Intent i1) {

        Window w = alm.startActivity(tag, i1);
        View wd = w.getDecorView();
        // For an activity's window the callback is the activity itself, so this tag lets onDestroy
        // reach the page's onStop2.
        wd.setTag(w.getCallback());
        return wd;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.timecard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.backup) {
            // Backup hands this activity to the exporter and reports the item as handled.
            TimecardExporter.getInstance().export(this);
            return true;
        } else if (item.getItemId() == R.id.clear) {
            // Clearing happens only if the user confirms; the Yes listener receives this activity,
            // and No just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to clear all history?");
            builder.setPositiveButton("Yes", new ClearHistoryDialogListener(this));
            builder.setNegativeButton("No", null);
            builder.show();
        } else if(item.getItemId()==android.R.id.home){
            // The home/up item closes this screen.
            finish();
            return true;
        }

        return false;
    }


}
