/*
 * Runnable that stores the arguments of one ApiClient.getLocationQuery call so it can run later or
 * on another thread; run forwards the stored callback, method name and auto-trace flag.
 */
package com.solbemex.fleetpro.common.dispatch;

class DeferredCallTask implements Runnable
{
    final ApiClient owner;
    final RequestManager.ResponseCallback callback;
    final String requestMethodName;
    final boolean isAutoTrace;

    DeferredCallTask(ApiClient apiClient, RequestManager.ResponseCallback requestCallback, String rpcMethodName, boolean autoTrace) {
        owner = apiClient;
        callback = requestCallback;
        requestMethodName = rpcMethodName;
        isAutoTrace = autoTrace;
    }

    @Override
    public void run()
    {
        owner.getLocationQuery(callback, requestMethodName, isAutoTrace);
    }


}
