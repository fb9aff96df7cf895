/*
 * Fragment form of the timecard history list, used as a page of the fragment-based timecard
 * screen. onCreateView inflates the layout, builds the adapter, registers with TimecardHistory and
 * calls onRefresh itself, so rows appear at once. onRefresh reloads groupByDay, notifies the
 * adapter and switches between the list and an empty warning. Becoming visible again and a history
 * clear both rerun onRefresh, and rows render as in the activity form.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.type.BaseFragment;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.Vector;

public class TimecardHistoryFragment extends BaseFragment implements TimecardMainActivity.LifecycleListener, TimecardHistory.OnHistoryClearedListener {
    Vector<TimecardHistoryItem> entries;
    TimecardHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.historylist, container, false);
        adapter = new TimecardHistoryAdapter(getActivity());
        // Makes this fragment the object TimecardHistory reports to, so onCleared reaches it.
        TimecardHistory.getInstance().setCurrentEntry(this);
        ListView listView = (ListView)findCachedView(R.id.listview);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        AnalyticsTracker.logEvent("VIEW_TIMELOG_HISTORY");

        // Runs last because onRefresh notifies the adapter and toggles the list view, both of
        // which must already be set up.
        onRefresh();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is only assigned in onCreateView, so a visibility hint that arrives before the
        // layout exists is ignored; onCreateView refreshes on its own.
        if(isVisibleToUser && rootView != null)
            onRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onRefresh() {
        entries = TimecardHistory.getInstance().groupByDay();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Assumes groupByDay returns a list: an empty one hides the list and shows empty_warning,
        // and any entry reverses that.
        if(entries.size() == 0){
            findCachedView(R.id.empty_warning).setVisibility(View.VISIBLE);
            findCachedView(R.id.listview).setVisibility(View.GONE);
        } else{
            findCachedView(R.id.listview).setVisibility(View.VISIBLE);
            findCachedView(R.id.empty_warning).setVisibility(View.GONE);
        }
    }

    /**
     * Valid only after onRefresh; true for any index below the entry count.
     */
    boolean hasEntryAt(int position){
        return position < entries.size();
    }

    @Override
    public void onCleared() {
        if(adapter!=null){
            onRefresh();
        }
    }

    public interface HistoryRefreshListener {
        public void onRefresh();

        public void onStop();
    }

    public class TimecardHistoryAdapter extends BaseAdapter {
        Context context;

        public TimecardHistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return entries != null ? entries.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (convertView == null) {
                // Inflation happens only when no recycled view is passed in.
                v = AppUtils.inflateView(R.layout.tc_history_item);
            }
            TimecardHistoryItem item = entries.get(position);
            TextView tv = (TextView) v.findViewById(R.id.alertitemsubject);

            if (item.hasDateHeader()) {
                v.findViewById(R.id.info).setVisibility(View.GONE);
                v.findViewById(R.id.date).setVisibility(View.VISIBLE);
                v.findViewById(R.id.info_splite).setVisibility(View.GONE);
                ((TextView) v.findViewById(R.id.date)).setText(item.describeRange());
            } else {
                tv.setText(item.describeRange());
                // Interval rows show the duration from startTime to stopTime, the income appended
                // after $ as it is, and the wage rounded to cents, so 12.5 shows as $12.50.
                v.findViewById(R.id.info).setVisibility(View.VISIBLE);
                v.findViewById(R.id.date).setVisibility(View.GONE);
                ((TextView) v.findViewById(R.id.alertitemdate)).setText("" + TimecardFormatter.formatDurationBetween(item.startTime, item.stopTime));
                ((TextView) v.findViewById(R.id.income)).setText("$" + item.income);
                ((TextView) v.findViewById(R.id.hourrate)).setText(String.format("$%.2f", item.hourlyWage));
                // The separator appears only when the next entry exists and is another interval; a
                // following date header or the end of the list hides it.
                if (hasEntryAt(position + 1) && !entries.get(position + 1).hasDateHeader())
                    v.findViewById(R.id.info_splite).setVisibility(View.VISIBLE);
                else
                    v.findViewById(R.id.info_splite).setVisibility(View.GONE);

            }
            return v;
        }

    }
}
