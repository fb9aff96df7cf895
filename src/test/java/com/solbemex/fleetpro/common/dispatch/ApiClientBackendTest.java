package com.solbemex.fleetpro.common.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.solbemex.fleetpro.common.AppTestSupport.call;

import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.stub.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The company, user and login calls of ApiClient against the stand-in backend, started on a free
 * port before the Application (whose onCreate has ApiClient choose its URLs) is created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ApiClientBackendTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty(BackendServer.PROPERTY);
    }

    @Test
    public void createdCompanyLogsInWithASession() throws Exception {
        assertTrue(ApiClient.authUrl.startsWith(System.getProperty(ApiClient.LOCAL_SERVER_PROPERTY)));
        JSONObject created = createCompany("owner1@acme.example", "secret1");
        assertTrue(created.getBoolean("success"));
        assertEquals("owner1@acme.example", created.getJSONObject("user").getString("email"));

        JSONObject login = call(cb -> ApiClient.getInstance().deviceLogin(cb, "owner1@acme.example", "secret1"));
        assertTrue(login.getBoolean("success"));
        assertFalse(login.getString("sessionId").isEmpty());
        assertEquals(created.getJSONObject("user").getLong("id"), login.getJSONObject("user").getLong("id"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        createCompany("owner2@acme.example", "secret2");

        JSONObject login = call(cb -> ApiClient.getInstance().deviceLogin(cb, "owner2@acme.example", "secret9"));
        assertFalse(login.getBoolean("success"));
        assertFalse(login.has("sessionId"));
        assertFalse(login.getJSONObject("error").getString("message").isEmpty());
    }

    @Test
    public void companyUsersAreListed() throws Exception {
        logInAs(createCompany("owner3@acme.example", "secret3"));
        User worker = new User();
        worker.setEmail("driver3@acme.example");
        worker.setPassword("drive3");
        worker.setFirstName("Dana");
        Vector<User> workers = new Vector<User>();
        workers.add(worker);
        assertTrue(call(cb -> ApiClient.getInstance().createCompanyUser(workers, cb)).getBoolean("success"));

        UserSession.getInstance().saveTime(UserSession.UPDATE_USER_TIME_KEY, 0L);
        JSONObject listed = call(cb -> ApiClient.getInstance().getCompanyUser(cb));
        assertTrue(listed.getBoolean("success"));
        assertTrue(listed.getLong("serverTime") > 0);
        JSONArray users = listed.getJSONArray("companyUserList");
        List<String> emails = new ArrayList<String>();
        for (int i = 0; i < users.length(); i++) {
            emails.add(users.getJSONObject(i).getString("email"));
        }
        assertEquals(2, emails.size());
        assertTrue(emails.contains("owner3@acme.example"));
        assertTrue(emails.contains("driver3@acme.example"));
        assertTrue(call(cb -> ApiClient.getInstance().deviceLogin(cb, "driver3@acme.example", "drive3")).getBoolean("success"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        logInAs(createCompany("owner4@acme.example", "secret4"));
        assertTrue(call(cb -> ApiClient.getInstance().getCompanyUser(cb)).getBoolean("success"));

        assertTrue(call(cb -> ApiClient.getInstance().logout(cb)).getBoolean("success"));
        JSONObject after = call(cb -> ApiClient.getInstance().getCompanyUser(cb));
        assertFalse(after.getBoolean("success"));
        assertEquals("ERROR_INVALID_SESSION_ID", after.getJSONObject("error").getString("code"));
    }

    private static JSONObject createCompany(String email, String password) throws Exception {
        return call(cb -> ApiClient.getInstance().createCompany(cb, "Acme Haulage", email, null, password));
    }

    /** Keeps the session as CreateComCallback does. */
    private static void logInAs(JSONObject created) throws Exception {
        UserSession.getInstance().setUser(User.fromJson(created.getJSONObject("user").toString()));
        UserSession.getInstance().setSessionId(created.getString("sessionId"));
    }
}
