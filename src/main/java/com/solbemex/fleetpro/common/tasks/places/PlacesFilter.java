package com.solbemex.fleetpro.common.tasks.places;

import android.widget.Filter;

import java.util.ArrayList;

class PlacesFilter extends Filter {
	final PlacesAdapter adapter;

	PlacesFilter(PlacesAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * Runs on the Filter worker thread, so the blocking network call is allowed here. The list is
	 * handed to the adapter in publishResults, which runs on the UI thread.
	 */
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		
		if (constraint != null) {
			ArrayList<String> predictions = PlacesSearch.autocomplete(constraint.toString());
			filterResults.values = predictions;
			filterResults.count = predictions == null ? 0 : predictions.size();
		}
		
		return filterResults;
	}

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results) {
		if (constraint != null && results != null) {
			adapter.predictions = (ArrayList<String>) results.values;
		}
		// Zero or failed results invalidate the list so the dropdown clears, not just refreshes.
		if (results != null && results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
