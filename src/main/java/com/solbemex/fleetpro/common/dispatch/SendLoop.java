/*
 * Sender thread for NetworkManager. Each pass walks the stored keys and sends each record,
 * blocking until a callback sets answered. It then sleeps on dataLock until new data arrives, stop
 * is called, or a timeout ends. Records that cannot be read or parsed are skipped for that pass.
 */
package com.solbemex.fleetpro.common.dispatch;

import java.util.Enumeration;

class SendLoop implements Runnable {
	final NetworkManager owner;
	SendLoop(NetworkManager manger){
		owner = manger;
	}

	@Override
	public void run() {
			while(owner.running){
				try {
					Enumeration<String> keys = owner.store.getKeys().elements();
					while (keys.hasMoreElements()) {
            owner.sendingKey = keys.nextElement();
            String[] payload;
            try {
						byte[] data = owner.store.read(owner.sendingKey);
            payload = owner.parsePayload(data);
            } catch (Exception e) {
              e.printStackTrace();
              continue;
            }
						 // wait request
            synchronized (owner.sendLock) {
              // Reset under the lock before sending, so an answer left from an earlier request
              // cannot end this wait.
              owner.answered = false;
						RequestManager.getInstance().send(payload[0], payload[1], owner, true);
              // The lock is held from send until this wait starts, and a callback that ran at
              // once on this thread has set answered, so no notify is missed.
              while (!owner.answered && owner.running) {
                owner.sendLock.wait();
              }
            }
					}
				} catch (Throwable e) {
					// Any failure in the pass is logged here, so the thread survives and the
					// remaining records are tried on the next pass.
					e.printStackTrace();
          System.out.println("##Throwable wait s e" + e.getMessage());
				}
        synchronized (owner.dataLock) {
          try {
            // With nothing stored it waits for enqueue or stop; otherwise it retries leftover
            // records after at most 20 seconds.
            if(owner.store.getKeys().size() == 0 ){
              owner.dataLock.wait();
            } else {
              owner.dataLock.wait(20000);
            }
            System.out.println("##wait new data to send ");
          } catch (Throwable e) {
            e.printStackTrace();
          }

        }

			}
	}
}
