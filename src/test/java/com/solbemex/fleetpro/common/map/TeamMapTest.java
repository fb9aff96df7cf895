/*
 * Tests the team map section of the main screen and the team status list, against the backend from
 * BackendTestBase. setUpTeam creates a company through ApiClient and switches the device's login
 * between manager and worker, so the worker's fix and job acceptance come from his own session. It
 * then starts the main screen as the manager. The tests share instance fields set by setUpTeam and
 * reportFix (ids, phone, fix times), so setUpTeam must run before openTeamMap. Markers are matched
 * to users through their snippet, which holds the user id, and each action is followed by idle so
 * the map settles before the next assertion.
 */
package com.solbemex.fleetpro.common.map;

import static com.solbemex.fleetpro.common.AppTestSupport.call;
import static com.solbemex.fleetpro.common.AppTestSupport.idle;
import static com.solbemex.fleetpro.common.AppTestSupport.logIn;
import static com.solbemex.fleetpro.common.AppTestSupport.signUp;
import static com.solbemex.fleetpro.common.AppTestSupport.text;
import static com.solbemex.fleetpro.common.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solbemex.fleetpro.common.BackendTestBase;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.tasks.model.Task;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Vector;

/**
 * The team map (section 3 of the main screen) and the team status list, against the backend
 * stand-in: a manager and a worker of one company, the worker having reported a fix and accepted
 * a job, and the device logged in as the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamMapTest extends BackendTestBase {
    /**
     * Shared by the manager, the worker and any extra member.
     */
    private static final String PASSWORD = "secret1";
    /**
     * The worker's fix. The camera checks expect the map centred exactly here, and the fit-all
     * check uses it in a midpoint.
     */
    private static final double WORKER_LAT = 38.5816;
    private static final double WORKER_LON = -121.4944;

    private String bossEmail;
    private long workerId;
    private String workerPhone;
    /**
     * Copied from lastFixTime right after the worker's fix, since later fixes overwrite
     * lastFixTime.
     */
    private long workerFixTime;
    /**
     * Set by every reportFix just before the fix is sent, so a caller can read the exact time the
     * app will show.
     */
    private long lastFixTime;
    /**
     * Kept so a test can pause, stop, restart and resume the main screen around the team list.
     */
    private ActivityController<SlideMainActivity> controller;
    private SlideMainActivity main;
    private GMapFragment map;

    @Before
    public void runAsyncTasksInPlace() {
        // The marker icons are fetched by an AsyncTask whose end redraws the map; running it in
        // place lets the map settle before each tap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void teamMapShowsEachMemberWithTheLastEvent() throws Exception {
        setUpTeam("a", false);
        // Only the worker's id is waited on, because the manager has no fix yet.
        openTeamMap(workerId);

        // Only the worker has a fix: one marker, at it.
        GoogleMap googleMap = map.googleMap;
        assertEquals(1, googleMap.getMarkers().size());
        Marker marker = googleMap.getMarkers().get(0);
        assertEquals(new LatLng(WORKER_LAT, WORKER_LON), marker.getPosition());

        // Its info window: name, last event and the time of the fix; a tap dials the worker.
        googleMap.performMarkerClick(marker);
        View window = googleMap.getInfoWindowView();
        assertEquals("Walt Keller", text(window, R.id.name));
        assertEquals("Accepted", text(window, R.id.status));
        assertEquals(DateTimeUtils.formatDateTimeText(workerFixTime), text(window, R.id.date));
        googleMap.performInfoWindowClick(marker);
        // The dial intent is started from the application context, so it is read from the
        // application's shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + workerPhone, dial.getDataString());

        // The gallery: the worker centres the map on him; the manager, with no fix, gets the
        // no-location message.
        clickGallery(1);
        // Gallery index 1 is the worker: the camera centres on his fix at zoom 10.
        assertCamera(WORKER_LAT, WORKER_LON, 10);
        // Index 0 is the manager, who has no fix. He gets the no_location toast, and the camera
        // stays on the worker.
        clickGallery(0);
        assertEquals(main.getString(R.string.no_location) + " " + bossEmail, ShadowToast.getTextOfLatestToast());
        assertCamera(WORKER_LAT, WORKER_LON, 10);
    }

    @Test
    public void mapMenuFitsAllRefreshesAndOpensTheTeamList() throws Exception {
        setUpTeam("b", false);
        // The device is logged in as the manager after setUpTeam, so this fix and the returned id
        // are his.
        long bossId = reportFix(37.3382, -121.8863);
        openTeamMap(workerId, bossId);
        assertEquals(2, map.googleMap.getMarkers().size());

        clickGallery(1);
        // Fitting both markers centres on their midpoint: latitude (38.5816 + 37.3382) / 2 =
        // 37.9599 and longitude (-121.4944 + -121.8863) / 2 = -121.69035. The zoom drops below 10
        // so both markers fit.
        selectMenuItem(R.id.action_summary);
        CameraPosition fitted = map.googleMap.getCameraPosition();
        assertEquals((WORKER_LAT + 37.3382) / 2, fitted.target.latitude, 1e-6);
        assertEquals((WORKER_LON + -121.8863) / 2, fitted.target.longitude, 1e-6);
        assertTrue("zoomed out to hold both", fitted.zoom < 10);

        // The manager moves; a refresh moves his marker and leaves no stale one behind.
        reportFix(37.8044, -122.2712);
        selectMenuItem(R.id.action_maps_refresh);
        // The refresh is asynchronous, so this waits until the manager's marker shows the new
        // latitude.
        waitFor(() -> markerOf(bossId) != null && markerOf(bossId).getPosition().latitude == 37.8044);
        assertEquals(new LatLng(37.8044, -122.2712), markerOf(bossId).getPosition());
        // Still two markers, so the marker at the old position was removed.
        assertEquals(2, map.googleMap.getMarkers().size());

        // From the map menu, the team list opens for a result.
        selectMenuItem(R.id.action_list);
        ShadowActivity.IntentForResult list = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccountListActivity.class.getName(), list.intent.getComponent().getClassName());
    }

    @Test
    public void teamListShowsStatusAndPickingOneCentresTheMap() throws Exception {
        // Olga is included, so the team has three members and startApp waits for three users.
        setUpTeam("c", true);
        long bossId = reportFix(37.3382, -121.8863);
        // Copied now, before anything else can overwrite lastFixTime.
        long bossFixTime = lastFixTime;
        openTeamMap(workerId, bossId);

        selectMenuItem(R.id.action_list);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The main screen is paused and stopped, as the system would do when the list covers it.
        controller.pause().stop();
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class, request).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.task_list);
        // One row per member: manager, worker, then Olga.
        assertEquals(3, rows.getAdapter().getCount());

        // Each member's last event and fix time; the member who never logged in is offline.
        View boss = rows.getAdapter().getView(0, null, rows);
        assertEquals(bossEmail, text(boss, R.id.name));
        assertEquals("Assigned", text(boss, R.id.status));
        assertEquals(DateTimeUtils.formatDateTimeText(bossFixTime), text(boss, R.id.date));
        View worker = rows.getAdapter().getView(1, null, rows);
        assertEquals("Walt Keller", text(worker, R.id.name));
        assertEquals("Accepted", text(worker, R.id.status));
        assertEquals(DateTimeUtils.formatDateTimeText(workerFixTime), text(worker, R.id.date));
        // line_status is hidden for members who have logged in; for Olga it is shown and her
        // status text is hidden.
        assertEquals(View.GONE, worker.findViewById(R.id.line_status).getVisibility());
        View offline = rows.getAdapter().getView(2, null, rows);
        assertEquals("Olga Offline", text(offline, R.id.name));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.line_status).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.status).getVisibility());

        // Picking the worker returns to the map, centred on him.
        rows.performItemClick(worker, 1, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Restart, result, resume, in the order the system delivers them, then idle so the camera
        // move runs.
        controller.restart();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        controller.resume();
        idle();
        assertCamera(WORKER_LAT, WORKER_LON, 10);
    }

    @Test
    public void locateMeCentresOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider give the locate-me button a source of
        // fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        signUp("Team d", "bo.d@acme.example", PASSWORD);
        switchTo("bo.d@acme.example");
        // The company has only its manager, so one user is expected.
        startApp(1);
        // The map is opened without waiting for markers, since nobody has reported a fix.
        openSectionFromDrawer();
        waitFor(() -> map.googleMap != null);
        View locateMe = main.findViewById(R.id.btn_mylocation);

        // No fix yet: the button leaves the camera where it is.
        CameraPosition before = map.googleMap.getCameraPosition();
        locateMe.performClick();
        assertEquals(before.target, map.googleMap.getCameraPosition().target);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.006);
        here.setTime(System.currentTimeMillis());
        // The simulated fix reaches the app only after idle; after that the button centres on it
        // at zoom 15.
        shadowOf(locationManager).simulateLocation(here);
        idle();
        locateMe.performClick();
        assertCamera(40.7128, -74.006, 15);
    }

    // ---------------------------------------------------------------------------------------

    /**
     * Signs a company up, adds the worker Walt (and, if asked, Olga, who never logs in) and a job
     * for Walt; Walt logs in on the device, reports a fix and accepts the job; then the manager
     * logs in again.
     */
    private void setUpTeam(String tag, boolean withOfflineMember) throws Exception {
        // The tag keeps each test's emails and company unique within the backend.
        bossEmail = "bo." + tag + "@acme.example";
        String workerEmail = "walt." + tag + "@acme.example";
        signUp("Team " + tag, bossEmail, PASSWORD);
        switchTo(bossEmail);

        Vector<User> users = new Vector<User>();
        // Char arithmetic gives a distinct number per tag: 'a' is 97, so 100 + 97 = 197 and the
        // phone is "4085550197". 'b' gives 198 and 'c' gives 199.
        workerPhone = "4085550" + (100 + tag.charAt(0));
        users.add(user(workerEmail, "Walt Keller", workerPhone));
        if (withOfflineMember) {
            users.add(user("olga." + tag + "@acme.example", "Olga Offline", null));
        }
        // Walt is added first, so index 0 of companyUserList below is his record.
        JSONObject created = call(cb -> ApiClient.getInstance().createCompanyUser(users, cb));
        assertTrue(created.toString(), created.getBoolean("success"));
        workerId = created.getJSONArray("companyUserList").getJSONObject(0).getLong("id");

        Task job = new Task();
        job.setName("Deliver pallets");
        job.setAssignedTo(workerId);
        // The job is created by the manager and assigned to the worker's id.
        JSONObject sent = call(cb -> ApiClient.getInstance().createTask(job, cb));
        assertTrue(sent.toString(), sent.getBoolean("success"));
        // The task is rebuilt from the server's reply, so the accept call refers to the task the
        // server stored.
        Task assigned = Task.fromJson(sent.getJSONObject("task").toString());

        switchTo(workerEmail);
        // The worker reports his fix from his own session, so the fix is tied to his account.
        reportFix(WORKER_LAT, WORKER_LON);
        workerFixTime = lastFixTime;
        assertTrue(call(cb -> ApiClient.getInstance().acceptTask(assigned, cb)).getBoolean("success"));

        switchTo(bossEmail);
        // Team size counts the manager: 2, or 3 with Olga.
        startApp(withOfflineMember ? 3 : 2);
    }

    private static User user(String email, String name, String ptn) {
        User user = new User();
        user.setEmail(email);
        user.setPassword(PASSWORD);
        user.setUserName(name);
        // The first name is the text before the first space, so names passed here need a space:
        // "Walt Keller" gives "Walt". ptn may be null, as for Olga.
        user.setFirstName(name.substring(0, name.indexOf(' ')));
        user.setPtn(ptn);
        return user;
    }

    /** The logged-in user's device reports a GPS fix (messageservice.updateLocation); returns his id. */
    private long reportFix(double lat, double lon) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The time is taken just before the fix is built, so it equals the fix's own timestamp.
        lastFixTime = System.currentTimeMillis();
        fix.setTime(lastFixTime);
        assertTrue(call(cb -> ApiClient.getInstance().sendLocation(fix, cb)).getBoolean("success"));
        // Returns the id of whoever is logged in when the fix is sent.
        return UserSession.getInstance().getUserId();
    }

    /** Logs the device out and in again as another account through the login screen. */
    private static void switchTo(String account) {
        // Marked logged out first, so logIn goes through the login screen again as the new
        // account.
        LoginManager.getInstance().setLoggedIn(false);
        logIn(account, PASSWORD);
    }

    /** Starts the main screen (the dashboard) and waits for the company's users to load. */
    private void startApp(int teamSize) {
        controller = Robolectric.buildActivity(SlideMainActivity.class).setup();
        main = controller.get();
        // The main screen syncs the company's users in the background; this waits until the list
        // has the expected size.
        waitFor(() -> ContactManager.getInstance().getUserList().getList().size() == teamSize);
    }

    /** Opens the team map from the drawer and waits until the given members have markers. */
    private void openTeamMap(long... plotted) {
        openSectionFromDrawer();
        // Returns true only when every given id has a marker; with no ids it is true at once.
        waitFor(() -> {
            for (long id : plotted) {
                if (markerOf(id) == null) {
                    return false;
                }
            }
            return true;
        });
    }

    private void openSectionFromDrawer() {
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // The drawer position and id are both the section index of the team map.
        drawer.performItemClick(null, SlideMainActivity.SECTION_TEAM_MAP, SlideMainActivity.SECTION_TEAM_MAP);
        idle();
        // The map fragment is read after idle, once the drawer click has replaced the fragment in
        // frame_container.
        map = (GMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(main.isFragmentSelected(SlideMainActivity.SECTION_TEAM_MAP));
    }

    private Marker markerOf(long userId) {
        // Null until the map is ready, so waits polling this see no marker rather than failing.
        if (map.googleMap == null) {
            return null;
        }
        for (Marker marker : map.googleMap.getMarkers()) {
            // Markers hold their user id as a string in the snippet.
            if (String.valueOf(userId).equals(marker.getSnippet())) {
                return marker;
            }
        }
        return null;
    }

    private void clickGallery(int position) {
        Gallery gallery = (Gallery) main.findViewById(R.id.peoplelist);
        gallery.performItemClick(null, position, position);
        idle();
    }

    private void selectMenuItem(int id) {
        // The options menu is built fresh each time, so items the screen adds or hides are
        // current.
        Menu menu = optionsMenu(main);
        assertNotNull(menu.findItem(id));
        // Dispatched as an options panel selection, as a real tap would be; idle lets the work it
        // starts finish.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
        idle();
    }

    private static Menu optionsMenu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    private void assertCamera(double lat, double lon, float zoom) {
        CameraPosition camera = map.googleMap.getCameraPosition();
        // Exact comparison: the camera must sit on the given point, not near it.
        assertEquals(new LatLng(lat, lon), camera.target);
        assertEquals(zoom, camera.zoom, 0f);
    }
}
