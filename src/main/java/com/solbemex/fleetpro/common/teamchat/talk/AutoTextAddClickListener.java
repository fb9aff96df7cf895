/*
 * Handles the add button on the predefined-text screen: an empty entry shows a toast, otherwise it
 * logs an analytics event, returns the text as the AUTO_TEXT_ADDED extra with RESULT_OK, and
 * closes.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;

/** click add button in auto text page. */
class AutoTextAddClickListener implements View.OnClickListener{
	final AutoTextAddActivity activity;

	AutoTextAddClickListener(AutoTextAddActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		EditText et = (EditText) activity.findViewById(R.id.autotext_edit_add);

		
		String newtext = et.getText().toString();
		// Empty input returns before any result is set, so the screen stays open for another try.
		if (newtext == null || newtext.length() < 1) {
			Toast.makeText(activity, R.string.no_text_send,
					Toast.LENGTH_LONG).show();
			return;
		}
		AnalyticsTracker.logEvent("ACTION_ADD_PREDEFINED_TEXT");
		
		//put back to talk activity text view.
		Intent i = new Intent();
		i.putExtra("AUTO_TEXT_ADDED", newtext);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
