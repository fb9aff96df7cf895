package com.solbemex.fleetpro.common.dispatch;

class PostRequestTask implements Runnable {
    final HttpPostHelper owner;
    final String url;
    final String body;
    final RequestDispatcher.RequestCallback callback;
    
    PostRequestTask(HttpPostHelper owner, String url, String body, RequestDispatcher.RequestCallback callback) {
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
