// Stand-in for the company's JSON-RPC backend (see BackendServer): plain GET pages it serves
// (user photos; later the places, geocoding and deal pages).
package com.solbemex.fleetpro.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Answers GET requests under a path prefix, registered with BackendServer.registerPage.
 */
public interface PageHandler {
    /** The page for path and its decoded query parameters, or null when there is none. */
    Page get(String path, Map<String, String> query);

    final class Page {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Page(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Page json(String json) {
            return new Page(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Page html(String html) {
            return new Page(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Page bytes(String contentType, byte[] body) {
            return new Page(200, contentType, body);
        }
    }
}
