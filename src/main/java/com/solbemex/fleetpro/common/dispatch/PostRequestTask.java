/*
 * Runnable that HttpPostHelper.postAsync hands to a new thread; run performs the blocking post
 * with the stored URL, body and callback.
 */
package com.solbemex.fleetpro.common.dispatch;

class PostRequestTask implements Runnable {
    final HttpPostHelper owner;
    final String url;
    final String body;
    final RequestManager.ResponseCallback callback;
    
    PostRequestTask(HttpPostHelper owner, String url, String body, RequestManager.ResponseCallback callback) {
        this.owner = owner;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.post(url, body, callback);
    }
}
