/*
 * Shows the dashboard screen with four buttons and turns each tap into a tab number for an
 * injected callback or the hosting SlideMainActivity. onCreateView wires every button to this
 * fragment's onClick. onClick maps the view id to tabs 1 to 4 and logs an analytics event, and
 * selectTab delivers the number. The chat button needs a login: a logged-out user is sent to
 * LoginActivity instead, and no tab is selected.
 */
package com.solbemex.fleetpro.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.login.LoginActivity;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.type.BaseFragment;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * The callback is stored through BaseFragment.setCallback and, once set, takes precedence over
     * the activity in selectTab.
     */
    public static DashboardFragment newInstanceWithCallback(FragmentCallback callback) {
        DashboardFragment f = new DashboardFragment();
        f.setCallback(callback);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container the fragment has no place in the layout, so no view is
        // inflated.
        if (container == null) {
            return null;
        }

        View view = null;

        try {
            view = inflater.inflate(R.layout.dashboard, container, false);

            View fuelButton = view.findViewById(R.id.fuel_deals);
            fuelButton.setOnClickListener(this);
            View taskButton = view.findViewById(R.id.task_list);
            taskButton.setOnClickListener(this);
            View teamMap = view.findViewById(R.id.team_map);
            teamMap.setOnClickListener(this);
            View chat = view.findViewById(R.id.chat);
            chat.setOnClickListener(this);

        } catch (Exception e) {
            // Any failure during inflation or button wiring, such as a lookup returning null for a
            // missing id, yields a null view instead of a crash.
            Log.e("List", "Exception occurred: " + e.toString());
            view = null;
        }

        return view;
    }

    /**
     * Without a callback the host activity must be a SlideMainActivity, otherwise the cast throws.
     */
    private void selectTab(int tab) {
        if (callback != null) {
            callback.onResult(tab);
        } else {
            ((SlideMainActivity) getActivity()).onResult(tab);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A view id that matches none of the four buttons leaves tab 0.
        int tab = 0;

        if (id == R.id.fuel_deals) {
            tab = 1;
            AnalyticsTracker.logEvent("ACTION_DASHBOARD_POI");
        } else if (id == R.id.task_list) {
            tab = 2;
            AnalyticsTracker.logEvent("ACTION_DASHBOARD_TASK");
        } else if (id == R.id.team_map) {
            tab = 3;
            AnalyticsTracker.logEvent("ACTION_DASHBOARD_MAP");
        } else if (id == R.id.chat) {
            tab = 4;
            AnalyticsTracker.logEvent("ACTION_DASHBOARD_TEAMCHAT");
            if (!LoginManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("KEY_JUMP_FROM_FLAG", 1);
                // The login is started from the activity, so the result with request code 1000
                // arrives in the activity's onActivityResult, not in this fragment's.
                getActivity().startActivityForResult(intent, 1000);
                return;
            }
        }

        selectTab(tab);
    }
}
