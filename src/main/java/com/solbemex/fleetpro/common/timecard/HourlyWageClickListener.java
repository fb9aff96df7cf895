/*
 * Confirm handler for the hourly-rate dialog. It reads the typed text, saves it as the rate when
 * it parses below 1000, and refreshes the fragment's shown rate. A value of 1000 or more opens an
 * error dialog, and that dialog's button reopens the rate dialog.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;

class HourlyWageClickListener implements DialogInterface.OnClickListener
{
	final TimecardStartFragment fragment;
	final View view;

	HourlyWageClickListener(TimecardStartFragment parent, View view)
	{
		this.fragment = parent;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		String text = ( (EditText) view.findViewById(R.id.hourrate) ).getText().toString();
		// Blank input is ignored and the stored rate stays unchanged.
		if (text.trim().length() > 0)
		{
			try
			{
				// Non-numeric text throws NumberFormatException, which the catch below only logs,
				// so nothing is saved.
				float rate = Float.parseFloat(text);
				if (rate < 1000)
				{
					// The raw text is stored rather than the parsed float; for example, "12.50"
					// passes the check and is saved as "12.50".
					TimecardManager.getInstance().setHourlyRate(text);
					( (TextView) fragment.findCachedView(R.id.hourrate) ).setText(TimecardManager.getInstance().getHourlyRateText());
				}
				else
				{
					fragment.showTwoButtonDialog(null, "Hourly wage cannot exceed $1000!", null, new HourlyWageErrorListener(this));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
