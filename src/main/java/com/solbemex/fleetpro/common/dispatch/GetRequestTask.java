/*
 * Runnable that HttpGetHelper.fetchAsync hands to a new thread; run performs the blocking fetch
 * with the stored URL and callback.
 */
package com.solbemex.fleetpro.common.dispatch;

class GetRequestTask implements Runnable {
    final HttpGetHelper owner;
    final String url;
    final RequestManager.ResponseCallback callback;

    GetRequestTask(HttpGetHelper owner, String path, RequestManager.ResponseCallback callback) {
        this.owner = owner;
        this.url = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.fetch(url, callback);
    }
}
