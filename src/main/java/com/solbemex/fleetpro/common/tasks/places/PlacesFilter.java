package com.solbemex.fleetpro.common.tasks.places;

import android.widget.Filter;

class PlacesFilter extends Filter {
	final PlacesAdapter adapter;

	PlacesFilter(PlacesAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * Runs on the Filter worker thread, so the blocking network call is allowed here. It assigns
	 * the adapter's list directly from that thread, before publishResults runs on the UI thread.
	 */
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		
		if (constraint != null) {
			adapter.predictions = PlacesSearch.autocomplete(constraint.toString());
			filterResults.values = adapter.predictions;
			filterResults.count = adapter.predictions == null ? 0 : adapter.predictions.size();
		}
		
		return filterResults;
	}

	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Zero or failed results invalidate the list so the dropdown clears, not just refreshes.
		if (results != null && results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
