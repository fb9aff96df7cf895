/*
 * Feeds a list of DrawerItem entries to a navigation drawer list, inflating drawer_list_item rows
 * with each entry's icon and title. Only when CameraHelper.isLegacySdk() is true does it paint the
 * row at selectedPosition with the pressed colour and every other row with the normal colour.
 */
package com.solbemex.fleetpro.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.camera.CameraHelper;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so caller edits to this list change what the adapter reports.
	 */
	private ArrayList<DrawerItem> items;
	private int selectedPosition = 0;

	public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index. The list redraws with the new highlight once the adapter's views are
	 * rebuilt, for example after notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition=position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.drawer_list_item, null);
		}

		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView title = (TextView) view.findViewById(R.id.title);
		// Both branches set a background, because a recycled row may still carry the highlight
		// from its earlier position.
		if (CameraHelper.isLegacySdk()) {
			if(position==selectedPosition){
				view.setBackgroundResource(R.color.list_background_pressed);
			}else{
				view.setBackgroundResource(R.color.list_background);
			}
		}
		
		icon.setImageResource(items.get(position).getIconRes());
		title.setText(items.get(position).getTitle());

		return view;
	}

}
