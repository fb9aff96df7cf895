/*
 * A plain AutoCompleteTextView subclass with no behaviour of its own; its suggestions come from
 * whatever adapter is set on it.
 */
package com.solbemex.fleetpro.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Address field of the add-job form; it shows the place suggestions of its adapter.
 */
public class CustomCompleteTextView extends AutoCompleteTextView {

	public CustomCompleteTextView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation uses this constructor, passing the XML attributes.
	 */
	public CustomCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
