/*
 * Shows the timecard history as a list activity, with one row per item from TimecardHistory's
 * groupByDay result. onCreate installs the adapter and registers this activity with the
 * TimecardHistory singleton through setCurrentEntry. The list stays empty until onRefresh loads
 * entries and notifies the adapter, and onCleared reruns onRefresh once the adapter exists. Each
 * row is either a date header or a work interval, and an interval row shows a separator only when
 * another interval follows it under the same date.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.type.BaseListActivity;

import java.util.Vector;

public class TCHistoryActivity extends BaseListActivity implements TimecardMainActivity.LifecycleListener, TimecardHistory.OnHistoryClearedListener {
	/**
	 * Null until the first onRefresh; the adapter reports zero rows until then.
	 */
	Vector<TimecardHistoryItem> entries;
	TCHistoryAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.historylist);
        adapter = new TCHistoryAdapter(this);
        setListAdapter(adapter);
        getListView().setDividerHeight(1);
        getListView().setOnItemClickListener(itemClickListener);
        registerForContextMenu(getListView());
		setTitle("Timecard History");
        getListView().setDividerHeight(0);
        
        // Makes this activity the object TimecardHistory reports to, so onCleared is delivered
        // here.
        TimecardHistory.getInstance().setCurrentEntry(this);
        
        AnalyticsTracker.logEvent("VIEW_TIMELOG_HISTORY");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Requires entries to be loaded; for the last row, size() is passed and the result is false.
	 */
	boolean hasEntryAt(int position){
		return position < entries.size();
	}
	
    public class TCHistoryAdapter extends BaseAdapter {
        Context context;

        public TCHistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return entries != null ? entries.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the history item; the view code indexes entries itself.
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
                LayoutInflater vi = (LayoutInflater)getLayoutInflater();
                v = vi.inflate(R.layout.tc_history_item, parent, false);
            }
            TimecardHistoryItem item = entries.get(position);
            TextView tv = (TextView)v.findViewById(R.id.alertitemsubject);

            // Both branches set the visibility of info, date and info_splite, so a recycled row of
            // the other kind still shows only its own parts.
            if (item.hasDateHeader()) {
            	v.findViewById(R.id.info).setVisibility(View.GONE);
            	v.findViewById(R.id.date).setVisibility(View.VISIBLE);
            	v.findViewById(R.id.info_splite).setVisibility(View.GONE);
                  ((TextView) v.findViewById(R.id.date)).setText(item.describeRange());
            } else {
                tv.setText(item.describeRange());
            	v.findViewById(R.id.info).setVisibility(View.VISIBLE);
            	v.findViewById(R.id.date).setVisibility(View.GONE);
                  ((TextView) v.findViewById(R.id.alertitemdate)).setText(""+TimecardFormatter.formatDurationBetween(item.startTime, item.stopTime));
                  ((TextView) v.findViewById(R.id.income)).setText("$"+item.income);
                  ((TextView) v.findViewById(R.id.hourrate)).setText(String.format("$%.2f", item.hourlyWage));
                  // Example: for header, A, B, header, C, row A shows a separator, B hides it
                  // because a header follows, and C hides it because nothing follows.
                  if(hasEntryAt(position+1) && !entries.get(position+1).hasDateHeader())
                	  v.findViewById(R.id.info_splite).setVisibility(View.VISIBLE);
                  else
                	  v.findViewById(R.id.info_splite).setVisibility(View.GONE);

            }
            return v;
        }

    }

	@Override
	public void onRefresh() {
		entries = TimecardHistory.getInstance().groupByDay();
		// Before onCreate has built the adapter, the entries are still stored but nothing is
		// notified.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
			
	}
	@Override
	public void onStop2() {
	}

	@Override
	public void onCleared() {
		if(adapter!=null){
			onRefresh();
		}
	}

}
