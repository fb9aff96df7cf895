package com.solbemex.fleetpro.common.poi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;

import java.util.ArrayList;

/**
 * List fragment of sites, showing favorites only when the FLAG_FAV_KEY argument is true, and
 * reloading on resume and on site or favorites update broadcasts.
 */
public class SitesListFragment extends ListFragment {
    private final Handler handler = new Handler();
    public ListView listView;
    boolean listShown;
    View progressContainer;
    View listContainer;
    private ArrayList<CFNSite> sites;
    private Boolean favoritesOnly = false;
    private SitesUpdateReceiver sitesReceiver;
    private FavoritesUpdateReceiver favoritesReceiver;

    /**
     * Fixed ids replace the layout ids on the empty, progress and list views, so the ListFragment
     * base class can find them by these ids.
     */
    static final int internalEmptyId = 0x00ff0001;
    static final int progressContainerId = 0x00ff0002;
    static final int listContainerId = 0x00ff0003;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = MobileNowApp.getInstance();

        loadSites(context);
    }

    public static final String FLAG_FAV_KEY = "FLAG_FAV_KEY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here and not in onCreate, but before onActivityCreated calls
        // loadSites, so the first load already uses the right source.
        if (this.getArguments() != null) {
            favoritesOnly = this.getArguments().getBoolean(FLAG_FAV_KEY, false);
        }
        View root = inflater.inflate(R.layout.list_fragment_content, container, false);

        View tv = root.findViewById(R.id.internalEmpty);
        tv.setId(internalEmptyId);
        progressContainer = root.findViewById(R.id.progressContainer);
        progressContainer.setId(progressContainerId);
        listContainer = root.findViewById(R.id.listContainer);
        listContainer.setId(listContainerId);
        listView = (ListView) root.findViewById(android.R.id.list);
        // The list starts as shown, so a first call with true does nothing; a call with false is
        // needed to bring up the progress indicator.
        listShown = true;

        return root;
    }

    /**
     * Control whether the list is being displayed. You can make it not
     * displayed if you are waiting for the initial data to show in it. During
     * this time an indeterminant progress indicator will be shown instead.
     *
     * @param shown If true, the list view is shown; if false, the progress
     *              indicator.  The initial value is true.
     * @param animate If true, an animation will be used to transition to the
     *                new state.
     */
    public void animateListShown(boolean shown, boolean animate) {
        // Asking for the state already in place is a no-op, so no animation replays.
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (shown) {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            }
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                listContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            }
            progressContainer.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the list's layout space while progress shows.
            listContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Control whether the list is being displayed. You can make it not
     * displayed if you are waiting for the initial data to show in it. During
     * this time an indeterminant progress indicator will be shown instead.
     *
     * @param shown If true, the list view is shown; if false, the progress
     *              indicator.  The initial value is true.
     */
    @Override
    public void setListShown(boolean shown) {
        animateListShown(shown, true);
    }

    /**
     * Like {@link #setListShown(boolean)}, but no animation is used when
     * transitioning from the previous state.
     */
    @Override
    public void setListShownNoAnimation(boolean shown) {
        animateListShown(shown, false);
    }

    /**
     * Replaces the adapter on every call: on activity creation, on resume and on each update
     * broadcast. The context argument is not read here.
     */
    protected void loadSites(Context context) {

        if (favoritesOnly) {
            sites = ProviderRegistry.getLocationProvider().getFavorites();
        }
        else {
            sites = ProviderRegistry.getSiteProvider().getSites();
        }

        setListAdapter(new SiteListAdapter(getActivity(), R.layout.site_list_item, sites));
        // The empty text shows when the provider returns an empty list.
        setEmptyText(this.getString(R.string.NoSites));

    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), PoiDetailActivity.class);

        // Guards against a null list or a position outside the list; the detail screen then opens
        // with no site extra.
        if (sites != null && sites.size() > 0 && position >= 0 && position < sites.size()) {
            intent.putExtra("FUELMAN_KEY_POI_DETAIL", sites.get(position));
        }
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are registered in onStart and unregistered in onStop, so no reload reaches a
        // stopped fragment.
        sitesReceiver = new SitesUpdateReceiver();
        favoritesReceiver = new FavoritesUpdateReceiver();
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        bm.registerReceiver(sitesReceiver, new IntentFilter("com.solbemex.fleetpro.common.sites_update_success"));
        bm.registerReceiver(favoritesReceiver, new IntentFilter("com.solbemex.fleetpro.common.favorites_update_success"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        bm.unregisterReceiver(sitesReceiver);
        bm.unregisterReceiver(favoritesReceiver);
        sitesReceiver = null;
        favoritesReceiver = null;
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = MobileNowApp.getInstance();

        loadSites(context);
    }


    private class FavoritesUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Context context = MobileNowApp.getInstance();

            loadSites(context);
        }
    }

    class SitesUpdateReceiver extends BroadcastReceiver {
        // Outer fragment, reloaded by SitesUpdateRunnable.
        final SitesListFragment sitesListFragment = SitesListFragment.this;

        private SitesUpdateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Posting to the handler runs the reload on the thread that created the fragment, not
            // inside onReceive.
            handler.post(new SitesUpdateRunnable(this));
        }
    }
}
