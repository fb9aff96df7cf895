package com.solbemex.fleetpro.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.login.LoginActivity;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.stub.server.BackendServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the job tests share: the backend stand-in, a company signed up through ApiClient, a login
 * through the app's own LoginActivity, and the main screen opened at a section. Each test class
 * starts the server in @BeforeClass (before Robolectric creates the Application, which picks the
 * URLs) and stops it in @AfterClass.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static BackendServer startBackend() throws Exception {
        return new BackendServer().start(0).pointAppHere();
    }

    public static void stopBackend(BackendServer server) {
        server.stop();
        System.clearProperty(BackendServer.PROPERTY);
    }

    /** Runs the main looper and waits (up to 20 s) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
        }
    }

    /** Sends through ApiClient and returns the reply's "result". */
    public static JSONObject call(Consumer<RequestManager.ResponseCallback> send) throws Exception {
        CompletableFuture<String> reply = new CompletableFuture<String>();
        send.accept(new RequestManager.ResponseCallback() {
            @Override
            public void requestSuccessed(String response) {
                reply.complete(response);
            }

            @Override
            public void requestFailed(String message) {
                reply.completeExceptionally(new AssertionError("request failed: " + message));
            }
        });
        return new JSONObject(reply.get(20, TimeUnit.SECONDS)).getJSONObject("result");
    }

    /** Signs a company up (its admin is the given email) without logging in on the device. */
    public static JSONObject signUp(String company, String email, String password) throws Exception {
        return call(cb -> ApiClient.getInstance().createCompany(cb, company, email, null, password));
    }

    /** Logs in through LoginActivity's form, as a user would, and waits for the new session. */
    public static void logIn(String account, String password) {
        String oldSession = UserSession.getInstance().getSessionId();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> LoginManager.getInstance().isLoggedIn()
                && UserSession.getInstance().getSessionId() != null
                && !UserSession.getInstance().getSessionId().equals(oldSession));
    }

    /** Opens the main screen at a section (SlideMainActivity.SECTION_*) and lets it settle. */
    public static SlideMainActivity openSection(int section) {
        Intent intent = new Intent().putExtra(SlideMainActivity.KEY_INTENT_FRAGMENT_INDEX, section);
        SlideMainActivity main = Robolectric.buildActivity(SlideMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
