/*
 * Background loop that posts an empty message to the fragment's handler and then waits about 450
 * ms, repeating while the fragment's running flag is true.
 */
package com.solbemex.fleetpro.common.timecard;

import android.os.Message;

class FragmentRefreshRunnable implements Runnable {
	final TimecardStartFragment fragment;

	FragmentRefreshRunnable(TimecardStartFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
	    // The flag is checked once per pass, so clearing it ends the loop after at most one more
	    // wait.
	    while (fragment.running) {  
	        							
	    	// send thread wakeup message
			Message msg = new Message();
			
			fragment.handler.sendMessage(msg);

			// wait a bit
			synchronized(Thread.currentThread())
			{
				try {
					Thread.currentThread().wait(450L);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
	    }
	}
}
