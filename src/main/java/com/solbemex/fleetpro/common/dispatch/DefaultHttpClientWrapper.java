/*
 * Wraps an Apache DefaultHttpClient set up for HTTP/1.1, a UTF-8 content charset and 90-second
 * timeouts, and exposes it only through the execute and close methods of HttpClientWrapper.
 */
package com.solbemex.fleetpro.common.dispatch;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

class DefaultHttpClientWrapper implements HttpClientFactory.HttpClientWrapper {

    HttpClient client;

    public DefaultHttpClientWrapper() {
        HttpParams httpParameters = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);

        client = new DefaultHttpClient(httpParameters);

        // set Timeout
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 90000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 90000);
    }

    @Override
    public void close() {
        try {
            // Shutting down the connection manager releases every connection of this client, so
            // the wrapper cannot be reused afterwards; failures are only printed.
            client.getConnectionManager().shutdown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
