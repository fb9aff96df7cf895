/*
 * Background loop that sends an empty message to the activity's handler and then waits about 450
 * ms on the activity's thread object. It repeats while the activity's update runnable reference is
 * non-null.
 */
package com.solbemex.fleetpro.common.timecard;

import android.os.Message;

class RefreshTickRunnable implements Runnable {
	final TimecardStartActivity activity;

	RefreshTickRunnable(TimecardStartActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
	    while (activity.updateRunnable!=null) {  
	        							
	    	// send thread wakeup message
			Message msg = new Message();
			
			activity.handler.sendMessage(msg);

			// wait a bit
			synchronized(activity.thread)
			{
				try {
					activity.thread.wait(450L);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
	    }
	}
}
