/*
 * Runs after a site row's address view has been laid out and, when the street line wraps onto more
 * than one line, rewrites it as one street, city and state string and hides the second address
 * line.
 */
package com.solbemex.fleetpro.common.poi;

import android.view.View;

import com.solbemex.fleetpro.common.poi.model.CFNSite;

class AddressUpdateTask implements Runnable {
        final SiteListAdapter outer;
        final SiteListAdapter.SiteViewHolder holder;
        final CFNSite site;
        AddressUpdateTask(SiteListAdapter adapter, SiteListAdapter.SiteViewHolder viewHolder, CFNSite cfnSite){
            outer = adapter;
            holder = viewHolder;
            site = cfnSite;
        }
        @Override
        public void run() {
            // Line count is only meaningful after layout, which is why the adapter posts this task
            // instead of running it inline; before layout it reads zero.
            int numLines = holder.address1.getLineCount();
            if (numLines > 1) {
                String combinedText = site.getAddress() + ", "
                        + site.getCity() + ", " + site.getState();
                holder.address1.setText(combinedText);

                if (holder.address2 != null) {
                    holder.address2.setVisibility(View.GONE);
                }
            }    
        }
}
