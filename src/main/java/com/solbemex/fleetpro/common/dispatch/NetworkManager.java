/*
 * Persistent outbound queue. enqueue stores each url and body as one JSON-array record in a
 * DataStore and wakes the sender thread. That thread sends the records one at a time through
 * RequestManager, with this object as the callback. The success callback deletes the record named
 * by sendingKey, so a failed send leaves the record stored for a later pass. sendLock pairs each
 * request with its answer, while dataLock wakes the idle loop when data arrives or stop is called;
 * start2 must run before anything is sent.
 */
package com.solbemex.fleetpro.common.dispatch;

import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.prefs.DataStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkManager implements ResponseCallback {
	static final String TAG = "NetworkManger";
	static NetworkManager instance = new NetworkManager();

	boolean running;
	static final int STATE_IDLE = 0;
	static final int STATE_BUSY = 1;

	/**
	 * Key of the record SendLoop is sending now; the success callback deletes this key, so it must
	 * stay unchanged until the answer arrives.
	 */
	String sendingKey;
	/**
	 * Set by either callback under sendLock, so SendLoop knows its request has been answered.
	 */
	boolean answered;
	Object sendLock = new Object();
	Object dataLock = new Object();

	public static NetworkManager getInstance() {
		return instance;
	}

  DataStore store;

	NetworkManager() {
		DataStore localStore = new DataStore("networkdata");
		this.setStore(localStore);
	}

	public void start2() {
   // start thread
    running = true;
		new Thread(new SendLoop(this)).start();
	}

	/**
	 * running is cleared before the notifies, so a loop woken on either lock sees the flag and
	 * leaves its wait loops.
	 */
	public void stop() {
		running = false;
    synchronized (sendLock) {
      sendLock.notify();
    }
    synchronized (dataLock) {
      dataLock.notify();
    }
	}

	// stores the url and data as a two-element JSON array
	byte[] buildPayload(String url, String data) {
		JSONArray array = new JSONArray();
		array.put(url);
		array.put(data);
		return array.toString().getBytes();
	}

	/**
	 * On unreadable bytes the error is logged and entries stay null, e.g. data that does not parse
	 * gives {null, null}.
	 */
	String[] parsePayload(byte[] data) {
	  String[] result = new String[2];
		try {
			JSONArray array = new JSONArray(new String(data));
			result[0]  = array.getString(0);
			result[1] = array.getString(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Appends before notifying, so the woken loop finds the new key.
	 */
	public synchronized void enqueue(String url, String data) {
    store.append(buildPayload(url, data));
    synchronized (dataLock) {
      dataLock.notify();
    }
	}

  public void enqueueJson(String url, JSONObject json) {
    this.enqueue(url, json.toString());
  }

	@Override
	public void requestSuccessed(String data) {
		try {
        System.out.println("##delete sendingDataKey" + sendingKey);
        // Deleting before setting answered means the record is gone before SendLoop moves on to
        // its next key.
        store.delete(sendingKey);
    } catch (Throwable e) {
      e.printStackTrace();
    }
		synchronized (sendLock) {
			answered = true;
			sendLock.notify();
		}
    System.out.println("##unlock successed ");
	}

  @Override
  public void requestFailed(String errMsg) {
		// Sets answered without deleting, so the record stays stored and is retried on a later
		// pass.
		synchronized (sendLock) {
			answered = true;
			sendLock.notify();
		}
    System.out.println("##unlock requestFailed sendingDataKey" + sendingKey);
	}

  void setStore(DataStore store) {
    this.store = store;
  }

}
