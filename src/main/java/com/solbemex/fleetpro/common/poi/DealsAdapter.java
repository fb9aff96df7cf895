/*
 * Binds Deal objects into list rows, filling a name, a title and a brand icon for each row. Each
 * newly inflated row gets a DealViewHolder stored as its tag. Recycled rows then reuse the stored
 * child views instead of searching the view tree again. Icons load through the shared ImageLoader
 * by URL.
 */
package com.solbemex.fleetpro.common.poi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.image.ImageLoader;

import java.util.ArrayList;

public class DealsAdapter extends ArrayAdapter<Deal> {
    private Context context;
    /**
     * This is the same list handed to ArrayAdapter, so positions used in getView line up with the
     * adapter's count.
     */
    private ArrayList<Deal> items;
    private int layoutResId;

    public DealsAdapter(Context context, int layoutResourceId,
                        ArrayList<Deal> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DealViewHolder holder = null;

        if (row == null) {
            row = View.inflate(context, this.layoutResId, null);

            holder = new DealViewHolder();
            holder.nameView = (TextView) row.findViewById(R.id.name);
            holder.titleView = (TextView) row.findViewById(R.id.title);
            holder.iconView = (ImageView) row.findViewById(R.id.brand_icon);
            row.setTag(holder);
        } else {
            holder = (DealViewHolder) row.getTag();
        }

        Deal deal = items.get(position);

        holder.titleView.setText(deal.getTitle());
        holder.nameView.setText(deal.getName());

        // Icon loading is skipped for deals without an icon URL.
        if (deal.getIconUrl() != null) {
            ImageLoader.getInstance().displayImage(deal.getIconUrl(), holder.iconView, null, false);

        }

        return row;
    }

    /**
     * Caches the three child views of one row and is kept in that row's tag.
     */
    class DealViewHolder {
        TextView nameView;
        TextView titleView;
        ImageView iconView;
    }

}
