/*
 * Fragment form of the timecard screen. A ViewPager, backed by a child-fragment adapter, holds a
 * TimecardStartFragment and a TimecardHistoryFragment created here, and a FragmentTabHost carries
 * two tabs with empty Fragment placeholders. A tab-change listener and a page-change listener,
 * each given this fragment, connect tabs and pages. setHasOptionsMenu brings in the timecard menu,
 * where backup exports and clear asks for confirmation before FragmentClearHistoryListener acts.
 */
package com.solbemex.fleetpro.common.timecard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.type.BaseFragment;

import java.util.ArrayList;

public class TimecardMainFragment extends BaseFragment {

    FragmentTabHost tabHost;
    ViewPager pager;

    final static String TAB_CURRENT = "Current";
    final static String TAB_HISTORY = "History";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.timecardmain, container, false);
        pager = (ViewPager) findCachedView(R.id.pager);

        // The list order fixes the page indexes: 0 is the start page and 1 is the history page,
        // matching the order in which TAB_CURRENT and TAB_HISTORY are added.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        fragments.add(new TimecardStartFragment());
        fragments.add(new TimecardHistoryFragment());

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        FragmentPagesAdapter tpa = new FragmentPagesAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(tpa);
        tabHost = (FragmentTabHost) findCachedView(android.R.id.tabhost);
        // The tab host and the pager adapter both use the child fragment manager; both are given
        // R.id.pager.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.pager);

        // The pages come from the pager; like the activity host's EmptyActivity, each tab gets a
        // fragment with no view, so no second start or history page is made (a second history
        // page would take TimecardHistory's single cleared listener).
        tabHost.addTab(tabHost.newTabSpec(TAB_CURRENT).setIndicator(TAB_CURRENT, getResources().getDrawable(R.drawable.current_icon)),
                Fragment.class, null);

        tabHost.addTab(tabHost.newTabSpec(TAB_HISTORY).setIndicator(TAB_HISTORY, getResources().getDrawable(R.drawable.history_icon)),
                Fragment.class, null);





        tabHost.setOnTabChangedListener(new FragmentTabChangeListener(this));
        pager.setOnPageChangeListener(new FragmentPageChangeListener(this));
        // Without this call, the framework does not call onCreateOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
        AnalyticsTracker.logEvent("VIEW_TIMELOG_HOME");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.timecard, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only backup reports the item as handled; clear returns false after showing its dialog,
        // and any other item is left unhandled.
        boolean result = false;
        if (item.getItemId() == R.id.backup) {
            TimecardExporter.getInstance().export(getActivity());
            result = true;
        } else if (item.getItemId() == R.id.clear) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure to clear all history?");
            builder.setPositiveButton("Yes", new FragmentClearHistoryListener(this));
            builder.setNegativeButton("No", null);
            builder.show();
        }
        return result;
    }

    /**
     * Serves the fixed list built in onCreateView. getItem returns the same instance for a
     * position each time, and FragmentPagerAdapter only asks for it when the manager does not yet
     * hold a fragment for that position.
     */
    class FragmentPagesAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public FragmentPagesAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels are one-based: position 0 gives "Page 1" and position 1 gives "Page 2".
            return ("Page " + (position + 1));
        }
    }

}
