/*
 * Feeds an autocomplete dropdown from a predictions list that PlacesFilter assigns, bypassing
 * ArrayAdapter's own item storage; each row shows one string in the address_item layout.
 */
package com.solbemex.fleetpro.common.tasks.places;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;

import java.util.ArrayList;

public class PlacesAdapter extends ArrayAdapter implements Filterable {
	ArrayList<String> predictions;
	
	@Override
	public Object getItem(int position) {
		return getPrediction(position);
	}
	
	public PlacesAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);	
	}

	@Override
	public int getCount() {
		// Zero while predictions is null, before the first filter result arrives.
		return predictions == null ? 0 : predictions.size();
	}

	public String getPrediction(int position) {
		return predictions.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			// Inflates only when no recycled row is offered.
			view = View.inflate(getContext(), R.layout.address_item, null);
		}

		((TextView) view.findViewById(R.id.address_item)).setText(getPrediction(position));
		return view;
	}

	@Override
	public Filter getFilter() {
		// Each call makes a new filter bound to this adapter.
		return new PlacesFilter(this);
	}
}
