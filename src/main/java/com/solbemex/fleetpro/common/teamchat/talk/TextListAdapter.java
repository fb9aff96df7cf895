/*
 * Shows a list of strings, one per row, in the platform's single-line list item layout;
 * updateTexts swaps in a new list and triggers a redraw.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

/**
 * One row per predefined text of AutoTextActivity.
 */
class TextListAdapter extends BaseAdapter {
	final Context context;
	Vector<String> texts;

	TextListAdapter(Context context, Vector<String> texts) {
		this.context = context;
		this.texts = texts;
	}

	/**
	 * Replaces the texts and redraws the list.
	 */
	void updateTexts(Vector<String> texts) {
		this.texts = texts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return texts.size();
	}

	@Override
	public Object getItem(int position) {
		return texts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id does not follow its text across updateTexts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is and only its text is replaced; a new row is inflated only
		// when none is offered.
		if (view == null) {
			view = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(texts.get(position));
		return view;
	}
}
