/*
 * Single place where the dispatch helpers get an HTTP client; each call builds a fresh wrapper
 * that the caller owns and must close.
 */
package com.solbemex.fleetpro.common.dispatch;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Centralized HttpClient Creation.
 *
 */
class HttpClientFactory {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    public interface HttpClientWrapper {
        public HttpResponse execute(HttpUriRequest request) throws IOException;
        public void close();
    }

    protected static HttpClientWrapper getDefaultClient() {
        return createClient(MODE_ALTERNATE);
    }

    /**
     * The mode argument does not change the result: every value yields a new
     * DefaultHttpClientWrapper.
     */
    static HttpClientWrapper createClient(int mode) {
        return new DefaultHttpClientWrapper();
    }

}
