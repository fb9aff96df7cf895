/*
 * Posted after a failed contact-list request. It only dismisses the progress indicator of the
 * ContactsActivity held by the callback.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

class ContactsActivityUpdateTask implements Runnable {
	final ContactsActivityCallback callback;

	ContactsActivityUpdateTask(ContactsActivityCallback _callback) {
		callback = _callback;
	}

	@Override
	public void run() {
		callback.activity.dismissProgress();
	}
}
