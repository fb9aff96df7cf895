/*
 * Drives the app's start-up jobs end to end. Each test opens SlideMainActivity through
 * AppTestSupport, acts as the user or the server, then waits for background work with waitFor or
 * idle before it asserts. Sign-up and login go to the backend server that the base class runs for
 * the whole class, so each test uses its own company and email to keep accounts apart. Login and
 * session state live in singletons such as LoginManager and UserSession, which tests set
 * explicitly wherever the starting state matters.
 */
package com.solbemex.fleetpro.common;

import static com.solbemex.fleetpro.common.AppTestSupport.confirm;
import static com.solbemex.fleetpro.common.AppTestSupport.deliverPush;
import static com.solbemex.fleetpro.common.AppTestSupport.idle;
import static com.solbemex.fleetpro.common.AppTestSupport.notification;
import static com.solbemex.fleetpro.common.AppTestSupport.notifiedSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.android.market.api.MarketSession;
import com.gc.android.market.api.model.Market;
import com.solbemex.fleetpro.common.account.AccountFragment;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.login.LoginActivity;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.map.GMapFragment;
import com.solbemex.fleetpro.common.poi.SitedealMainFragment;
import com.solbemex.fleetpro.common.tasks.JobsMainFragment;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactsFragment;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.timecard.TimecardMainFragment;
import com.solbemex.fleetpro.common.upgrade.UpdateChecker;
import com.solbemex.fleetpro.common.upgrade.UpgradeChoiceDialog;
import com.solbemex.fleetpro.common.upgrade.UpgradeDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

/**
 * The jobs of the app's start, each from SlideMainActivity against the backend stand-in: the
 * sections, push messages, the upgrade check, session expiry and GPS reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends BackendTestBase {
    /**
     * Covers both ways into the sections: the four dashboard buttons, and every drawer row, which
     * must list exactly the seven sections in drawer order.
     */
    @Test
    public void dashboardButtonsAndDrawerOpenTheSections() throws Exception {
        // Forces the logged-out state first, because the singleton may still hold a login from an
        // earlier test.
        LoginManager.getInstance().setLoggedIn(false);
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_DASHBOARD);
        assertTrue(shown(main) instanceof DashboardFragment);

        // Logged out, chat asks for the login first.
        main.findViewById(R.id.chat).performClick();
        // The chat button starts the login for a result. The request code is how the main screen
        // recognises the login's reply later.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(SlideMainActivity.REQUEST_LOGIN, login.requestCode);

        AppTestSupport.signUp("Acme", "boss@acme.example", "secret1");
        AppTestSupport.logIn("boss@acme.example", "secret1");

        // buttons[i] must open sections[i + 1], because index 0 of sections is the dashboard
        // itself. For example, the second button, task_list, must show JobsMainFragment.
        int[] buttons = {R.id.fuel_deals, R.id.task_list, R.id.team_map, R.id.chat};
        Class<?>[] sections = {DashboardFragment.class, SitedealMainFragment.class, JobsMainFragment.class,
                GMapFragment.class, ContactsFragment.class, AccountFragment.class, TimecardMainFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Goes back to the dashboard before each click, because the buttons exist only in the
            // dashboard's layout.
            main.selectDrawerItem(SlideMainActivity.SECTION_DASHBOARD);
            idle();
            main.findViewById(buttons[i]).performClick();
            idle();
            assertSame(sections[i + 1], shown(main).getClass());
        }
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // The drawer's row count must equal the seven section classes, so a new section means
        // extending this array in drawer order.
        assertEquals(sections.length, drawer.getCount());
        for (int i = 0; i < drawer.getCount(); i++) {
            // With a null view, position i is passed as both position and id. Row i must show
            // sections[i] and mark index i as selected.
            drawer.performItemClick(null, i, i);
            idle();
            assertSame(sections[i], shown(main).getClass());
            assertTrue(main.isFragmentSelected(i));
        }
    }

    /**
     * A push that arrives while logged out is dropped without a notification. Once logged in, each
     * push type syncs its module and posts a notification whose tap opens the matching section.
     */
    @Test
    public void pushSyncsItsModuleAndNotifies() throws Exception {
        LoginManager.getInstance().setLoggedIn(false);
        deliverPush("TEAM", "dropped");
        // notification returns null here, which shows that the logged-out push posted nothing.
        assertNull(notification("dropped"));

        AppTestSupport.signUp("Beta", "boss@beta.example", "secret2");
        AppTestSupport.logIn("boss@beta.example", "secret2");

        // Team: the company users are synced, so a worker added elsewhere becomes a contact.
        String workerId = String.valueOf(AppTestSupport.addWorker("dan@beta.example", "secret", "Dan"));
        // The worker is added on the server only, so the contact can appear only through the sync
        // that the TEAM push starts.
        deliverPush("TEAM", "Dan joined");
        // Polls until the background sync has stored the contact under the id the server returned.
        AppTestSupport.waitFor(() -> ContactManager.getInstance().findContact(workerId) != null);
        // A TEAM notification opens the jobs section, not the chat.
        assertEquals(SlideMainActivity.SECTION_JOBS, notifiedSection("Dan joined"));

        // Chat: the team chat is synced, which records the server's update time.
        long before = UserSession.getInstance().getUpdateTime(UserSession.UPDATE_TEAMCHAT_TIME_KEY);
        // before was read first, so the update time that the CHAT sync stores must be strictly
        // greater than it.
        deliverPush("CHAT", "Hello");
        AppTestSupport.waitFor(() ->
                UserSession.getInstance().getUpdateTime(UserSession.UPDATE_TEAMCHAT_TIME_KEY) > before);
        assertEquals(SlideMainActivity.SECTION_TEAM_CHAT, notifiedSection("Hello"));
        // The earlier notification still opens its own section.
        assertEquals(SlideMainActivity.SECTION_JOBS, notifiedSection("Dan joined"));
    }

    /**
     * Lazy loading delays creating the Application, so the store listing is set before the start's
     * upgrade check reads it. Version code 2 is then newer than the installed code 1.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void newerStoreVersionIsOfferedAtStart() throws Exception {
        MarketSession.setStoreListing(Collections.singletonList(listing(2, "1.1")));
        // The finally block clears the static store listing, so later tests start without one.
        try {
            AppTestSupport.openSection(SlideMainActivity.SECTION_DASHBOARD);
            // The check runs off the main thread, so the test polls until an UpgradeChoiceDialog
            // is the latest dialog.
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeChoiceDialog);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().contains("1.1"));

            prompt.findViewById(R.id.upgradenow).performClick();
            assertFalse(prompt.isShowing());
            Intent store = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=com.solbemex.fleetpro.common", store.getDataString());
        } finally {
            MarketSession.setStoreListing(null);
        }
    }

    /** The rules UpdateChecker applies at each start (run here without the background thread). */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void upgradeCheckSkipsMutedVersionsAndForcesAnOutdatedBuild() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so each check's dialog already exists
        // when check returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            AppTestSupport.openSection(SlideMainActivity.SECTION_DASHBOARD);
            // none is the latest dialog before any check. An unchanged latest dialog later means
            // no new dialog was shown.
            Dialog none = ShadowDialog.getLatestDialog();

            // The installed version (code 1) is not offered.
            assertSame(none, check(listing(1, "1.0")));

            // "Skip this version" mutes version 2 only.
            Dialog offer = check(listing(2, "1.1"));
            assertTrue(offer instanceof UpgradeChoiceDialog);
            offer.findViewById(R.id.nothisversion).performClick();
            assertFalse(offer.isShowing());
            // Listing code 2 again returns the same, already closed dialog object, so no new offer
            // appeared. Code 3 is a different version and is offered again.
            assertSame(offer, check(listing(2, "1.1")));
            Dialog later = check(listing(3, "1.2"));
            assertTrue(later instanceof UpgradeChoiceDialog);

            // A three-part store version with a higher code forces the upgrade: no way to skip it.
            Dialog forced = check(listing(4, "1.0.4"));
            // Compares the exact class, so an UpgradeChoiceDialog would fail here.
            assertSame(UpgradeDialog.class, forced.getClass());
            assertNull(forced.findViewById(R.id.nothisversion));
            forced.dismiss();

            // "Remind later" stops the checks for a day.
            Dialog remind = check(listing(5, "1.5"));
            remind.findViewById(R.id.remindlater).performClick();
            // After remind later, even code 6 with a three-part version, which would otherwise
            // force the upgrade, shows no dialog, because checks are paused for a day.
            assertSame(remind, check(listing(6, "1.0.6")));
        } finally {
            MarketSession.setStoreListing(null);
        }
    }

    /**
     * The server ends the session while the app keeps its own. The start's first user sync is then
     * refused, and confirming the dialog logs out and reopens the main screen with the expired
     * flag, which lands on the dashboard.
     */
    @Test
    public void invalidSessionReplyLogsOutToTheDashboard() throws Exception {
        AppTestSupport.signUp("Gamma", "boss@gamma.example", "secret3");
        AppTestSupport.logIn("boss@gamma.example", "secret3");
        // The server ends the session; the app still holds it.
        AppTestSupport.call(cb -> ApiClient.getInstance().logout(cb));
        // Only the server side ended. The local flag is still set, which is exactly the state the
        // refusal path must handle.
        assertTrue(LoginManager.getInstance().isLoggedIn());
        Dialog before = ShadowDialog.getLatestDialog();

        // The main screen's start syncs the company users, which the server refuses.
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_JOBS);
        // before marks the latest dialog, so the wait ends only when the refusal opens a new one.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // Accepting the dialog is what performs the local logout checked next.
        confirm();
        assertFalse(LoginManager.getInstance().isLoggedIn());

        Intent reopen = shadowOf(main).getNextStartedActivity();
        assertEquals(SlideMainActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getBooleanExtra(SlideMainActivity.KEY_SESSION_EXPIRED, false));
        // Rebuilds the main screen from the reopen intent. This shows that the expired flag leads
        // to the dashboard even though the jobs section was open before.
        SlideMainActivity again = Robolectric.buildActivity(SlideMainActivity.class, reopen).setup().get();
        idle();
        assertTrue(shown(again) instanceof DashboardFragment);
    }

    /** The batch replies (chat, GPS, team map) take the other listener's dialog to the same end. */
    @Test
    public void invalidSessionBatchReplyLogsOutToo() throws Exception {
        AppTestSupport.signUp("Epsilon", "boss@epsilon.example", "secret5");
        AppTestSupport.logIn("boss@epsilon.example", "secret5");
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_DASHBOARD);
        AppTestSupport.call(cb -> ApiClient.getInstance().logout(cb));
        Dialog before = ShadowDialog.getLatestDialog();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers the fix to the app's listeners. The resulting report
        // is refused, which raises the same session dialog.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        confirm();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        Intent reopen = shadowOf(main).getNextStartedActivity();
        assertEquals(SlideMainActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getBooleanExtra(SlideMainActivity.KEY_SESSION_EXPIRED, false));
    }

    /**
     * A simulated fix must be reported by the app and read back through getLatestLocation with the
     * same latitude, longitude and time.
     */
    @Test
    public void gpsFixIsReportedToTheServer() throws Exception {
        AppTestSupport.signUp("Delta", "boss@delta.example", "secret4");
        AppTestSupport.logIn("boss@delta.example", "secret4");
        AppTestSupport.openSection(SlideMainActivity.SECTION_DASHBOARD);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.7604);
        fix.setLongitude(-95.3698);
        // gpsTime on the server must equal this millisecond value exactly.
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);

        // Read back through the app's own call for the team's latest positions.
        long me = UserSession.getInstance().getUserId();
        // A one-slot array lets the polled lambda hand out the gps object, because a lambda can
        // only capture effectively final locals.
        JSONObject[] latest = new JSONObject[1];
        AppTestSupport.waitFor(() -> {
            try {
                JSONArray list = AppTestSupport.call(cb -> ApiClient.getInstance()
                        .getLatestLocation(cb, Collections.singletonList(me))).getJSONArray("userGpsList");
                // An empty userGpsList means the report has not reached the server yet, so polling
                // continues.
                latest[0] = list.length() > 0 ? list.getJSONObject(0).getJSONObject("gps") : null;
            } catch (Exception e) {
                // Turns a failed call or a JSON error into a test failure.
                throw new AssertionError(e);
            }
            return latest[0] != null;
        });
        // The 1e-6 degree tolerance absorbs rounding in the double round trip.
        assertEquals(29.7604, latest[0].getDouble("latitude"), 1e-6);
        assertEquals(-95.3698, latest[0].getDouble("longitude"), 1e-6);
        assertEquals(fix.getTime(), latest[0].getLong("gpsTime"));
    }

    /**
     * The section on screen is whatever fragment occupies frame_container.
     */
    private static Fragment shown(SlideMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Builds a store entry for this app's package. Only the version code and the version string
     * change between checks.
     */
    private static Market.App listing(int versionCode, String version) {
        return Market.App.newBuilder().setPackageName("com.solbemex.fleetpro.common").setTitle("FleetPro")
                .setVersion(version).setVersionCode(versionCode).build();
    }

    /** Lists the version in the store, checks as the start does, and returns the latest dialog. */
    private static Dialog check(Market.App app) {
        // Calls the checker directly instead of restarting the app. idle then runs the posted
        // work, so the dialog is showing before it is read.
        MarketSession.setStoreListing(Collections.singletonList(app));
        UpdateChecker.getInstance().checkForUpdate();
        idle();
        return ShadowDialog.getLatestDialog();
    }
}
