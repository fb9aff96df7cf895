/*
 * Handles the Done button of AddJobActivity's time picker through the activity's applyPickedTime
 * and selectLayout.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;

class AddJobTimeDoneListener implements View.OnClickListener 
{
	final AddJobActivity activity;
	
	AddJobTimeDoneListener(AddJobActivity aActivity)
	{
		activity = aActivity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The picker is hidden only when the picked time is accepted; otherwise it stays open for
		// correction.
		boolean result = activity.applyPickedTime();
		if(result)
		{
			activity.selectLayout.setVisibility(View.GONE);
		}
	}
}
