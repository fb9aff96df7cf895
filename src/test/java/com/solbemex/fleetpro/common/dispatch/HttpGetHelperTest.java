/*
 * Checks that HttpGetHelper reports failed GETs through a RequestManager.ResponseCallback, once
 * for a path the test backend does not serve and once for a loopback port with nothing listening.
 * The private fetch helper turns whichever callback method fired into one string, which the
 * assertions then compare.
 */
package com.solbemex.fleetpro.common.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbemex.fleetpro.common.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpGetHelperTest extends BackendTestBase {

    /** A GET answered with an error status, or not answered at all, is reported as failed. */
    @Test
    public void failedGetsAreReportedToTheCallback() throws Exception {
        // The 404 status reaches requestFailed as the message "error:404", which fetch prefixes
        // with "failed ".
        assertEquals("failed error:404", fetch(backend.getUrl() + "/no/such/page"));
        int closedPort;
        // Port 0 lets the system pick a free loopback port. Closing the socket as soon as the
        // block ends leaves a port number that nothing answers on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Only the prefix is checked, because the message for a refused connection is not fixed by
        // this test.
        assertTrue(fetch("http://127.0.0.1:" + closedPort + "/").startsWith("failed "));
    }

    private static String fetch(String url) {
        // A one-slot array lets the anonymous callback write the result. The assertions expect the
        // callback to have run by the time fetch returns; otherwise "no answer" comes back.
        String[] answer = {"no answer"};
        new HttpGetHelper().fetch(url, new RequestManager.ResponseCallback() {
            @Override
            public void requestSuccessed(String response) {
                answer[0] = "succeeded " + response;
            }

            @Override
            public void requestFailed(String message) {
                answer[0] = "failed " + message;
            }
        });
        return answer[0];
    }
}
