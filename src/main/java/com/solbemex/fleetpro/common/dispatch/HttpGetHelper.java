/*
 * Performs an HTTP GET with a client from HttpClientFactory and reports the body or an error
 * string to an optional callback, either on the caller's thread or on a new thread.
 */
package com.solbemex.fleetpro.common.dispatch;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class HttpGetHelper {

    public void fetchAsync(String path, RequestManager.ResponseCallback callback) {
        Thread t = new Thread(new GetRequestTask(this, path, callback));
        t.start();
    }

    void fetch(String path, RequestManager.ResponseCallback callback) {
        HttpClientFactory.HttpClientWrapper client = HttpClientFactory.getDefaultClient();

        try {
            HttpGet req = new HttpGet(path);
            HttpResponse response = client.execute(req);
            int status = response.getStatusLine().getStatusCode();
            // Only status 200 counts as success; any other code, such as 204 or 404, becomes
            // "error:204" or "error:404".
            if (status == HttpStatus.SC_OK) {
                byte[] buffer = EntityUtils.toByteArray(response.getEntity());
                if (callback == null) return;
                // The bytes are decoded with the platform default charset.
                callback.requestSuccessed(new String(buffer));
            } else if (callback != null) {
                callback.requestFailed("error:" + status);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable, including one thrown by requestSuccessed, is reported here.
            if (callback != null) callback.requestFailed(e.toString());
        } finally {
            // Runs on every path, including the early return for a null callback.
            client.close();
        }
    }
}
