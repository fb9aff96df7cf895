/*
 * Hides the row's voicePoint view, marks that row's message read, and resets the adapter's shared
 * voice player, all reached through the owning callback.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.view.View;

class VoiceHideRunnable implements Runnable{
	final VoicePlayCallback owner;
	
	VoiceHideRunnable(VoicePlayCallback owner){
		this.owner = owner;
	}
	@Override
	public void run() {

		owner.parent.holder.voicePoint.setVisibility(View.GONE);
		owner.parent.message.setReaded(true);
		owner.parent.adapter.voicePlayer.reset();
	}
}
