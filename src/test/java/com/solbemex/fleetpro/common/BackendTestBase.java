/*
 * Gives every subclass one backend server shared by the whole test class. The class-level start
 * hook sets the static field, tests read it, and the stop hook hands the same instance back to be
 * shut down.
 */
package com.solbemex.fleetpro.common;

import com.solbemex.fleetpro.stub.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The base of the job tests: the backend stand-in is started before the class's tests (before
 * Robolectric creates the Application, which picks the URLs) and stopped after them.
 */
public abstract class BackendTestBase {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppTestSupport.stopBackend(backend);
    }
}
