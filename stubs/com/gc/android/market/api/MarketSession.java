// Stand-in for MarketSession of the unofficial Android Market API client
// (com.gc.android.market.api), which no registry serves. No store is contacted: queries are
// answered from a store listing that a run sets with setStoreListing; it is empty by default, so
// no update is offered.
package com.gc.android.market.api;

import com.gc.android.market.api.model.Market;

import java.util.ArrayList;
import java.util.List;

public class MarketSession {
    private static final List<Market.App> storeListing = new ArrayList<Market.App>();

    /**
     * Replaces the apps the stand-in store lists; null or empty means none.
     */
    public static void setStoreListing(List<Market.App> apps) {
        synchronized (storeListing) {
            storeListing.clear();
            if (apps != null) {
                storeListing.addAll(apps);
            }
        }
    }

    public MarketSession(boolean secure) {
    }

    /**
     * Nobody signs in here and no credentials are checked, so any values pass; the real client
     * authenticates with Google in this call.
     */
    public void login(String email, String password, String androidId) {
    }

    /**
     * A query "pname:&lt;package&gt;" (the only kind the app sends) matches that package, any other
     * query nothing; the request's start index and entry count pick the page.
     */
    public List<Market.App> queryApp(Market.AppsRequest request) {
        String query = request.getQuery();
        List<Market.App> matches = new ArrayList<Market.App>();
        synchronized (storeListing) {
            for (Market.App app : storeListing) {
                if (query.startsWith("pname:") && app.getPackageName().equals(query.substring("pname:".length()))) {
                    matches.add(app);
                }
            }
        }
        int from = Math.min(request.getStartIndex(), matches.size());
        int to = Math.min(from + request.getEntriesCount(), matches.size());
        return new ArrayList<Market.App>(matches.subList(from, to));
    }
}
