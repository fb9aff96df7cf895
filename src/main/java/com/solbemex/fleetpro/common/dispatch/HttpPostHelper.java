/*
 * Sends HTTP POST requests with a UTF-8 body and one custom header fixed at construction, inline
 * through post or on a new thread through postAsync. It reports each outcome through the callback:
 * the response body on status 200, otherwise an error text. A fresh client is created and closed
 * for every request.
 */
package com.solbemex.fleetpro.common.dispatch;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.util.AppUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

class HttpPostHelper {
    private String headerName = "";
    private String headerValue = "";
    
    public HttpPostHelper(String name, String value) {
      this.headerName = name;
      this.headerValue = value;
    }

    public void postAsync(String uri, String content, RequestManager.ResponseCallback callback) {
        Thread t = new Thread(new PostRequestTask(this, uri, content, callback));
        t.start();
    }

    void post(String url, String content, RequestManager.ResponseCallback callback) {
        // The network check runs before any client is created; on the postAsync path this
        // callback, like the others below, is invoked on the worker thread.
        if (AppUtils.isNetworkUnavailable()) {
            callback.requestFailed(AppUtils.getStringSafe(R.string.no_network));
            return;
        }

        HttpClientFactory.HttpClientWrapper client =
              HttpClientFactory.getDefaultClient();

        try {
            HttpPost req = new HttpPost(url);
            if (content != null) {
                req.setEntity(new ByteArrayEntity(content.getBytes("utf-8")));
            }
           
            // A null name or value skips the header; the empty-string defaults are always
            // overwritten by the constructor.
            if ((headerName != null) && (headerValue != null)) {
              req.addHeader(headerName, headerValue);
            }

            HttpResponse response = client.execute(req);
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                byte[] buffer = EntityUtils.toByteArray(response.getEntity());
                AppUtils.doNothing(new String(buffer));
                callback.requestSuccessed(new String(buffer));
            } else {
                Log.v("server_response", MobileNowApp.TAG_LOG_SERVER + "error:" + status);
                // A non-200 status becomes a message such as "error:404"; thrown errors are passed
                // on as e.toString().
                callback.requestFailed("error:" + status);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.requestFailed(e.toString());
        } finally {
            try {
                client.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
