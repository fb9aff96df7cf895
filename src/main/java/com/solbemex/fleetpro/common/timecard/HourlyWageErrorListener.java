/*
 * Button handler for the over-limit wage error dialog; clicking reopens the hourly-rate dialog on
 * the fragment owned by the originating wage listener, so the rate can be re-entered.
 */
package com.solbemex.fleetpro.common.timecard;

import android.content.DialogInterface;

class HourlyWageErrorListener implements DialogInterface.OnClickListener {

	final HourlyWageClickListener parent;
	HourlyWageErrorListener(HourlyWageClickListener buttonClickListener)
	{
		this.parent = buttonClickListener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		
		parent.fragment.showHourRateDialog();		
	}

}
