/*
 * Posted by AddJobSaveCallback after a save succeeds; starts SlideMainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities stacked above an existing instance.
 */
package com.solbemex.fleetpro.common.tasks;

import android.content.Intent;

import com.solbemex.fleetpro.common.SlideMainActivity;

class AddJobOpenMainRunnable implements Runnable 
{
	final AddJobSaveCallback owner;
	AddJobOpenMainRunnable(AddJobSaveCallback aOwner)
	{
		owner = aOwner;
	}
	
	public void run() 
	{
		Intent intent = new Intent(owner.activity, SlideMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.activity.startActivity(intent);
	}
}
