// Stands in for Google's map library (com.google.android.gms.maps.SupportMapFragment), which no registry serves.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support fragment holding one GoogleMap. Nothing is drawn: its view is a plain view that
 * gives the map its size.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}

	/** The map, or null while the fragment is not attached to an activity. */
	public GoogleMap getMap() {
		// The library also gives null before onCreateView runs; here attachment alone suffices.
		if (map == null && getActivity() != null) {
			map = new GoogleMap(this);
		}
		return map;
	}
}
