/*
 * Gives Robolectric tests one-call steps: start and stop the test backend, make real API calls
 * that block until their callback fires, drive the login screen, open the main screen, and inspect
 * dialogs and notifications. Asynchronous work is made synchronous in two ways. Futures with a
 * 20-second timeout wait for ApiClient callbacks. waitFor keeps draining the main looper until a
 * condition holds. post reads the backend's address from the BackendServer.PROPERTY system
 * property, which stopBackend clears, so the backend must be started first.
 */
package com.solbemex.fleetpro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.login.LoginActivity;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.stub.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the job tests share: the backend stand-in, a company signed up through ApiClient, a login
 * through the app's own LoginActivity, the main screen opened at a section, pushes, dialogs and
 * shown texts. The test classes extend BackendTestBase, which starts the server before their tests
 * and stops it after them.
 */
public final class AppTestSupport {
    /**
     * Action of the push broadcast; it is used both to send the push and to pick out the service
     * start it caused.
     */
    private static final String PUSH = "com.google.android.c2dm.intent.RECEIVE";

    private AppTestSupport() {
    }

    public static BackendServer startBackend() throws Exception {
        return new BackendServer().start(0).pointAppHere();
    }

    public static void stopBackend(BackendServer server) {
        server.stop();
        // Once the property is cleared, a later post throws instead of connecting to the stopped
        // server's address.
        System.clearProperty(BackendServer.PROPERTY);
    }

    /** Runs the main looper until nothing is left to run now. */
    public static void idle() {
        // idle runs only the tasks that are already due; delayed tasks wait for the clock, which
        // is why waitFor loops.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and waits (up to 20 s) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because the condition often depends on real threads,
        // such as the HTTP backend, rather than on the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The check comes after the condition, so a condition that holds at the deadline still
            // passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Sleeping gives background threads time to post their results before the looper is
            // drained again.
            SystemClock.sleep(20);
        }
    }

    /** Sends through ApiClient and returns the reply's "result". */
    public static JSONObject call(Consumer<RequestManager.ResponseCallback> send) throws Exception {
        // The future carries ApiClient's callback over to this thread; a failure becomes an
        // AssertionError wrapped in the ExecutionException that get throws.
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
        // get throws TimeoutException after 20 s, and getJSONObject throws JSONException when the
        // reply has no "result" member.
        return new JSONObject(reply.get(20, TimeUnit.SECONDS)).getJSONObject("result");
    }

    /** Signs a company up (its admin is the given email) without logging in on the device. */
    public static JSONObject signUp(String company, String email, String password) throws Exception {
        return call(cb -> ApiClient.getInstance().createCompany(cb, company, email, null, password));
    }

    /**
     * Adds a worker to the logged-in manager's company, as the app's invite screen does, and
     * returns his id; userName may be null.
     */
    public static long addWorker(String email, String password, String userName) throws Exception {
        User worker = new User();
        worker.setEmail(email);
        worker.setPassword(password);
        worker.setUserName(userName);
        // The id is read from the first entry of the reply's companyUserList, which relies on
        // exactly one worker being sent.
        JSONObject added = call(cb -> ApiClient.getInstance()
                .createCompanyUser(new Vector<User>(Collections.singletonList(worker)), cb));
        return added.getJSONArray("companyUserList").getJSONObject(0).getLong("id");
    }

    /** Fills a login form (the team's or the account's) and taps its login button. */
    public static void submitLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // performClick runs the button's listener synchronously; the login request it starts
        // finishes later, and logIn waits for it.
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Logs in through LoginActivity's form, as a user would, and waits for the new session. */
    public static void logIn(String account, String password) {
        // The old session id is captured first, so a session left over from an earlier test cannot
        // satisfy the wait.
        String oldSession = UserSession.getInstance().getSessionId();
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist before the form is filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        submitLogin(login, account, password);
        waitFor(() -> LoginManager.getInstance().isLoggedIn()
                && UserSession.getInstance().getSessionId() != null
                && !UserSession.getInstance().getSessionId().equals(oldSession));
    }

    /** Opens the main screen at a section (SlideMainActivity.SECTION_*) and lets it settle. */
    public static SlideMainActivity openSection(int section) {
        Intent intent = new Intent().putExtra(SlideMainActivity.KEY_INTENT_FRAGMENT_INDEX, section);
        SlideMainActivity main = Robolectric.buildActivity(SlideMainActivity.class, intent).setup().get();
        // idle lets fragment transactions and work posted during creation run before the test
        // looks at the screen.
        idle();
        return main;
    }

    // ---- another device, as the stand-in sees it

    /** Posts a raw JSON-RPC request to the stand-in at the path and returns the reply's "result". */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        // path is appended unchanged to the base address held in BackendServer.PROPERTY.
        URL url = new URL(System.getProperty(BackendServer.PROPERTY) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing the output stream finishes the request body; getInputStream then throws
        // IOException when the reply has an HTTP error status.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The whole reply is read before parsing; a reply without "result" throws
            // JSONException.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
        }
    }

    /** Logs the user in on another device and returns that device's session. */
    public static String deviceLogin(String loginName, String password) throws Exception {
        // Bypasses ApiClient and the app's session objects, and acts as a second client of the
        // backend.
        JSONObject login = post("/auth/rest/jsonrpc.do", new JSONObject().put("method", "auth.deviceLogin")
                .put("params", new JSONArray().put(new JSONObject().put("loginName", loginName).put("password", password))));
        return login.getString("sessionId");
    }

    // ---- pushes and notifications

    /**
     * Broadcasts a push as the GCM stand-in delivers one, starts the service the receiver names,
     * and waits until its worker has handled the message.
     */
    public static void deliverPush(String module, String message) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(PUSH).setPackage(app.getPackageName())
                .putExtra("Module", module).putExtra("Message", message));
        // Lets the receiver run; Robolectric records the service start it makes instead of running
        // the service.
        idle();
        Intent started;
        // Earlier recorded service starts are skipped until the one for this push action; if none
        // is left, the test fails.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the receiver started no service", started);
        } while (!PUSH.equals(started.getAction()));
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the service is created here and given the
        // intent; startCommand, with flags 0 and start id 1, queues the work on the service's
        // worker looper.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().startCommand(0, 1);
        // The worker looper is picked by a thread name containing GCMIntentService, and idling it
        // drains the message that startCommand queued before this method returns.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().contains("GCMIntentService") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** The posted notification whose ticker is the message, or null. */
    public static Notification notification(String message) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a null ticker into "null", so notifications without a ticker
            // are compared without throwing.
            if (message.equals(String.valueOf(notification.tickerText))) {
                return notification;
            }
        }
        return null;
    }

    /** The section the notification of this message opens. */
    public static int notifiedSection(String message) {
        Notification notification = notification(message);
        assertNotNull("no notification of " + message, notification);
        // getSavedIntent returns the Intent that the PendingIntent was built from, so its target
        // and extras can be checked without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SlideMainActivity.class.getName(), open.getComponent().getClassName());
        // -1 means the intent carries no section extra.
        return open.getIntExtra(SlideMainActivity.KEY_INTENT_FRAGMENT_INDEX, -1);
    }

    // ---- dialogs and shown texts

    /** Taps the positive button of the alert dialog shown last. */
    public static void confirm() {
        // Requires that an alert dialog has been shown; idle then runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The message of the alert dialog shown last, or null when there is none or it is not showing. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one, so isShowing tells an open dialog from a closed
        // one.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The text of the view with this id under root. */
    public static String text(View root, int id) {
        // Works for any TextView subclass, such as EditText or Button.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // The decor view is the window's root, so ids anywhere in the activity's layout are found.
        return text(activity.getWindow().getDecorView(), id);
    }
}
