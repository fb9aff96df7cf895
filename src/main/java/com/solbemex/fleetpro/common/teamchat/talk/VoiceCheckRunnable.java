package com.solbemex.fleetpro.common.teamchat.talk;

class VoiceCheckRunnable implements Runnable{
	final VoicePlayCallback owner;
	
	VoiceCheckRunnable(VoicePlayCallback owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		//stop and release player if it plays this message.
		if(owner.parent.adapter.voicePlayer.isPlaying(owner.parent.message)){
			owner.parent.adapter.voicePlayer.stop();
			owner.parent.adapter.voicePlayer.reset();
		}
	}
}
