/*
 * Makes the activity's selectLayout visible as soon as an animation starts, so the panel shows
 * while the animation runs; repeat and end do nothing.
 */
package com.solbemex.fleetpro.common.tasks;

import android.view.View;
import android.view.animation.Animation;

class AddJobAnimationListener implements Animation.AnimationListener 
{
	final AddJobActivity activity;
	
	AddJobAnimationListener(AddJobActivity aActivity)
	{
		activity = aActivity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) 
	{
		activity.selectLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) 
	{

	}
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		
		
	}
}
