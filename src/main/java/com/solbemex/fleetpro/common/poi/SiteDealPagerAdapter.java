/*
 * Pages through the activity's deal URLs, one BrowserFragment per URL at the same index. Pages
 * away from the current one have their fragment state saved and restored.
 */
package com.solbemex.fleetpro.common.poi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class SiteDealPagerAdapter extends FragmentStatePagerAdapter {
    final SiteDealPagerActivity activity;

    SiteDealPagerAdapter(SiteDealPagerActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // dealUrls must be set before the pager asks for a count.
        return activity.dealUrls.length;
    }

    @Override
    public Fragment getItem(int position) {
        return BrowserFragment.newInstance(activity.dealUrls[position]);
    }
}
