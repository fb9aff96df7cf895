/*
 * Reads the wage text from the dialog's own view, stores it as the rate when it parses to less
 * than 1000, and repaints the activity's rate field. A larger value opens a single-button warning
 * dialog instead.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;

/**
 * 'OK' button listener for the hourly wage dialog
 */
class HourlyWageDialogListener implements DialogInterface.OnClickListener {
	final TimecardStartActivity activity;
	final View view;
	
	HourlyWageDialogListener(TimecardStartActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		  // The input field is looked up in the dialog view, while the field repainted below is
		  // looked up in the activity layout under the same id.
		  EditText edit_hourrate = (EditText)view.findViewById (R.id.hourrate);
		  String editHourText = edit_hourrate.getText().toString();
		  
		  // Blank input is ignored; text that fails to parse is caught below, so the stored rate
		  // stays unchanged.
		  if(editHourText.trim().length()>0){
			  try{
				  float newWageValue = Float.parseFloat(editHourText);
				  
				  
				  // For example, 999.99 is accepted and 1000 is rejected; the raw text, not the
				  // parsed float, is what gets stored.
				  if(newWageValue<1000){
				  
					  // update hourwage
					  TimecardManager.getInstance().setHourlyRate(editHourText);

					  // repaint field
					  TextView hourRate = (TextView) activity.findViewById(R.id.hourrate);
					  hourRate.setText(TimecardManager.getInstance().getHourlyRateText()); // update field
				  }else
					  activity.showSingleButtonDialog("Hourly wage cannot exceed $1000!", new WageLimitDialogListener(this));
				  
			  }catch(Exception ex){
				  ex.printStackTrace();
			  }
		  }

	}
}
