/*
 * List adapter that renders drivers into rows showing a description, the driver id and a reset
 * button. Rows are recycled: a DriverViewHolder caching the child views is stored as each inflated
 * view's tag and read back when Android passes a row in again. The driver is stored on the reset
 * button's tag so a click handler can tell which driver to act on.
 */
package com.solbemex.fleetpro.common.account.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.AccountSession;
import com.solbemex.fleetpro.common.account.model.Driver;

import java.util.List;

public class DriverListAdapter extends ArrayAdapter<Driver> {
    private Context context;
    private List<Driver> drivers;
    private int layoutId;

    class DriverViewHolder {
        TextView descriptionView;
        TextView driverIdView;
        Button resetButton;

        DriverViewHolder() {
        }
    }

    public DriverListAdapter(Context context, int layoutId, List<Driver> drivers) {
        super(context, layoutId, drivers);
        this.context = context;
        this.layoutId = layoutId;
        this.drivers = drivers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DriverViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its holder attached as the tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, this.layoutId, null);
            viewHolder = new DriverViewHolder();
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            viewHolder.driverIdView = (TextView) convertView.findViewById(R.id.driverid);
            viewHolder.resetButton = (Button) convertView.findViewById(R.id.reset);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DriverViewHolder) convertView.getTag();
        }
        Driver driver = this.drivers.get(position);
        // Set before the null check, so the button's visibility follows the session flag even when
        // the entry is null.
        if (AccountSession.getInstance().isDisableResetDriverId()) {
            viewHolder.resetButton.setVisibility(View.GONE);
        } else {
            viewHolder.resetButton.setVisibility(View.VISIBLE);
        }
        // A null entry leaves a recycled row's text and button tag as they were.
        if (driver != null) {
            viewHolder.descriptionView.setText(driver.description);
            // Concatenating with "" hands setText a string; an int passed alone would be taken as
            // a string resource id.
            viewHolder.driverIdView.setText("" + driver.driverid);
            // Rebound on every call so the button of a recycled row refers to the driver now
            // shown.
            viewHolder.resetButton.setTag(driver);
        }
        return convertView;
    }
}
