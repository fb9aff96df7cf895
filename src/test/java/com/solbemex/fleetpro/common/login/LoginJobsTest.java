/*
 * Drives the login, sign-up, first-time setup, profile, invite, user sync and server choice flows
 * through real activities built with Robolectric, against the backend held by BackendTestBase.
 * Each test builds the screens it needs, fills in their views and clicks them. It then checks both
 * the client singletons (LoginManager, UserSession, AppProfile) and the records in the backend
 * store. The helpers create numbered companies, open the login screen from the dashboard's chat
 * button, read the latest dialog or toast, and answer the photo picker with a real image file.
 * freshDevice resets the shared login, nickname and debug state before every test.
 */
package com.solbemex.fleetpro.common.login;

import static com.solbemex.fleetpro.common.AppTestSupport.confirm;
import static com.solbemex.fleetpro.common.AppTestSupport.dialogMessage;
import static com.solbemex.fleetpro.common.AppTestSupport.submitLogin;
import static com.solbemex.fleetpro.common.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.AppTestSupport;
import com.solbemex.fleetpro.common.BackendTestBase;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.map.AccountListActivity;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.settings.InviteActivity;
import com.solbemex.fleetpro.common.settings.UpdateActivity;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactsFragment;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.CameraPVActivity;
import com.solbemex.fleetpro.common.util.FileUtil;
import com.solbemex.fleetpro.stub.server.Json;
import com.solbemex.fleetpro.stub.server.UserRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Team login, sign-up, first-time setup, profile, invites, company user sync and the
 * server choice, each from the app's main screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends BackendTestBase {
    /**
     * Every admin made by newCompany gets this password, so tests that log in with it can reach
     * the server check.
     */
    private static final String PASSWORD = "secret1";
    private static int companies;

    /** A device where nobody is logged in and no nickname was set up. */
    @Before
    public void freshDevice() {
        // A test can leave the user logged in; without this, the chat button would not open the
        // login screen, and chatButton's checks would fail.
        LoginManager.getInstance().setLoggedIn(false);
        // With no nickname, a successful login goes to SetupActivity; tests that expect team chat
        // set a nickname themselves.
        UserSession.getInstance().setNickname(null);
        // The debug-mode test switches this on, and it would otherwise carry over into the next
        // test.
        AppProfile.getInstance().setDebugMode(false);
    }

    // ---- helpers ----

    /** A company signed up on the stand-in; returns its admin's email. */
    private static String newCompany() throws Exception {
        // Pre-increment, so the first company is numbered 1 and the name on the next line matches
        // the email.
        String email = "boss" + (++companies) + "@acme.example";
        AppTestSupport.signUp("Acme " + companies, email, PASSWORD);
        return email;
    }

    private static UserRecord serverUser(String login) {
        // Reads the server's record by login name, so tests can check what the app actually sent,
        // not just the client state.
        return backend.getStore().findByLoginName(login);
    }

    /** The dashboard's chat button, logged out, opens the login screen for result 1000. */
    private static ShadowActivity.IntentForResult chatButton(SlideMainActivity main) {
        // The click comes while logged out, so the button asks for a login result rather than
        // opening chat.
        main.findViewById(R.id.chat).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(SlideMainActivity.REQUEST_LOGIN, started.requestCode);
        // The returned intent is used twice: once to build the login screen, and once to send
        // RESULT_OK back to the dashboard.
        return started;
    }

    private static LoginActivity loginFromDashboard() {
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_DASHBOARD);
        // Building from the started intent gives LoginActivity the same extras the dashboard sent.
        return Robolectric.buildActivity(LoginActivity.class, chatButton(main).intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String nextToast() {
        // Toasts can appear after background work, so this polls rather than reading at once.
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Clearing the toast means the next call waits for a new toast. Otherwise the previous
        // text would pass the wait straight away.
        ShadowToast.reset();
        return text;
    }

    /** Picks "camera" in the photo dialog and answers the camera screen with a picture. */
    private static void takePhoto(Activity screen) {
        // Item 0 of the photo dialog is the camera choice, and it must start CameraPVActivity.
        screen.findViewById(R.id.photo).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraPVActivity.class.getName(), camera.intent.getComponent().getClassName());
        // A 200x150 red bitmap is written to the path the screen passed under FILE_PATH_KEY. This
        // is done before the result comes back, because the screen reads that file when it gets
        // RESULT_OK.
        Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        assertTrue(FileUtil.saveBitmap(picture, new File(camera.intent.getStringExtra(CameraPVActivity.FILE_PATH_KEY))));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    // ---- job 1: log in ----

    @Test
    public void logInFromTheDashboardOpensTeamChat() throws Exception {
        String email = newCompany();
        // A nickname is already set, so the login should finish back to the dashboard rather than
        // go to first-time setup.
        UserSession.getInstance().setNickname("Boss");
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_DASHBOARD);
        ShadowActivity.IntentForResult started = chatButton(main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();

        submitLogin(login, email, PASSWORD);
        AppTestSupport.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals(email, UserSession.getInstance().getAccount());
        // The session id the client now holds must map to this admin's id in the server's session
        // table.
        assertEquals(serverUser(email).id, backend.getStore().session(UserSession.getInstance().getSessionId()).userId);
        assertTrue(LoginManager.getInstance().getAccountHistory().contains(email));
        // Sends the login result to the dashboard as the system would; that result is what
        // switches it to the team chat fragment.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ContactsFragment);
        assertTrue(main.isFragmentSelected(SlideMainActivity.SECTION_TEAM_CHAT));
    }

    @Test
    public void eachLoginCheckShowsItsMessage() throws Exception {
        String email = newCompany();
        LoginActivity login = loginFromDashboard();

        // The checks run in the screen's order: network, push registration, login name, password,
        // then the server. Each precondition is put back before the next check.
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the screen shows the no_network dialog instead of contacting the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submitLogin(login, email, PASSWORD);
        AppTestSupport.waitFor(() -> login.getString(R.string.no_network).equals(dialogMessage()));
        latestDialog().dismiss();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // While unregistered from GCM, the submit stops at the no_register toast; registering
        // again lets later submits pass this check.
        GCMRegistrar.unregister(login);
        submitLogin(login, email, PASSWORD);
        assertEquals(login.getString(R.string.no_register), nextToast());
        GCMRegistrar.register(login);

        // Both a blank name and "boss@acme" fail the local login name check.
        submitLogin(login, " ", PASSWORD);
        assertEquals(login.getString(R.string.invalid_loginname), nextToast());
        submitLogin(login, "boss@acme", PASSWORD);
        assertEquals(login.getString(R.string.invalid_loginname), nextToast());
        // A one-character password fails, while the seven-character PASSWORD passes.
        submitLogin(login, email, "s");
        assertEquals(login.getString(R.string.invalid_password), nextToast());

        // "wrong1" passes every local check, so the message comes back from the server. The user
        // stays logged out and the screen stays open.
        submitLogin(login, email, "wrong1");
        AppTestSupport.waitFor(() -> "The login name or password is incorrect.".equals(dialogMessage()));
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    // ---- job 2: sign up ----

    @Test
    public void signUpLogsTheNewAdminIn() throws Exception {
        LoginActivity login = loginFromDashboard();
        // The create_company button opens CreateComActivity for a result.
        login.findViewById(R.id.create_company).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CreateComActivity.class.getName(), started.intent.getComponent().getClassName());
        CreateComActivity create = Robolectric.buildActivity(CreateComActivity.class, started.intent).setup().get();

        type(create, R.id.name, "Zenith Haulage");
        type(create, R.id.account, "owner@zenith.example");
        type(create, R.id.password, "haul99");
        // A valid submit creates the company and logs its admin in before the screen finishes with
        // RESULT_OK.
        create.findViewById(R.id.submit_btn).performClick();
        AppTestSupport.waitFor(create::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        UserRecord admin = serverUser("owner@zenith.example");
        // The account that creates the company becomes its manager.
        assertTrue(admin.isManager());
        assertEquals("Zenith Haulage", Json.str(backend.getStore().companies.get(admin.companyId), "companyName"));
        assertTrue(LoginManager.getInstance().isLoggedIn());
        // The signed-up admin is logged in right away, with a session the server also knows.
        assertEquals(admin.id, UserSession.getInstance().getUserId());
        assertEquals(admin.id, backend.getStore().session(UserSession.getInstance().getSessionId()).userId);

        // Back on the login screen the new admin goes on to the first-time setup.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        // No nickname is set on this fresh device, so the login screen closes and starts
        // SetupActivity.
        assertTrue(login.isFinishing());
        assertEquals(SetupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpChecksShowTheirMessages() throws Exception {
        String taken = newCompany();
        // Built without an intent; the form works on its own.
        CreateComActivity create = Robolectric.buildActivity(CreateComActivity.class).setup().get();
        // Each row holds the company name, login, password and expected message. The first three
        // fail local checks. The last row passes them and is refused by the server because
        // newCompany already registered that email.
        String[][] forms = {
                {"", "a@b.example", "pw12", create.getString(R.string.empty_company_name)},
                {"Co", "not a login", "pw12", create.getString(R.string.invalid_loginname)},
                {"Co", "a@b.example", "p", create.getString(R.string.invalid_password)},
                {"Co", taken, "pw12", taken + " is already registered."},
        };
        for (String[] form : forms) {
            type(create, R.id.name, form[0]);
            type(create, R.id.account, form[1]);
            type(create, R.id.password, form[2]);
            create.findViewById(R.id.submit_btn).performClick();
            // Each message must appear, and its dialog is dismissed before the next row is tried.
            AppTestSupport.waitFor(() -> form[3].equals(dialogMessage()));
            latestDialog().dismiss();
        }
        assertFalse(create.isFinishing());
        // None of the rejected forms may create a company named "Co".
        assertFalse(backend.getStore().companies.values().stream().anyMatch(c -> "Co".equals(Json.str(c, "companyName"))));
    }

    // ---- job 3: first-time setup ----

    @Test
    public void firstSetupSavesNicknameAndPhotoThenOpensTeamChat() throws Exception {
        String email = newCompany();
        LoginActivity login = loginFromDashboard();
        submitLogin(login, email, PASSWORD);
        AppTestSupport.waitFor(login::isFinishing);
        // No nickname on this device, so a successful login goes to first-time setup.
        Intent toSetup = shadowOf(login).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), toSetup.getComponent().getClassName());
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, toSetup).setup().get();

        // The photo is taken before the name check, so it must still be there when the name is
        // finally saved.
        takePhoto(setup);
        // The two-letter name "Al" gets the no_user_name dialog; "Big Al" is accepted.
        type(setup, R.id.name, "Al");
        setup.findViewById(R.id.save).performClick();
        AppTestSupport.waitFor(() -> setup.getString(R.string.no_user_name).equals(dialogMessage()));
        latestDialog().dismiss();
        type(setup, R.id.name, "Big Al");
        setup.findViewById(R.id.save).performClick();
        AppTestSupport.waitFor(() -> setup.getString(R.string.setup_save_confirm).equals(dialogMessage()));
        // Saving only goes ahead after the confirm dialog is accepted.
        confirm();
        AppTestSupport.waitFor(setup::isFinishing);

        UserRecord user = serverUser(email);
        assertEquals("Big Al", Json.str(user.json, "userName"));
        assertNotNull(user.image);
        assertEquals("Big Al", UserSession.getInstance().getUser().getUserName());
        assertEquals("Big Al", UserSession.getInstance().getNickname());
        // The photo ends up at the avatar path, and the temporary camera file is deleted.
        assertTrue(new File(UserSession.getInstance().getAvatarPath()).exists());
        assertFalse(new File(UserSession.getInstance().getTempAvatarPath()).exists());
        Intent main = shadowOf(setup).getNextStartedActivity();
        assertEquals(SlideMainActivity.class.getName(), main.getComponent().getClassName());
        // Setup returns to the main screen in the team chat section; CLEAR_TOP drops the screens
        // stacked above it.
        assertEquals(SlideMainActivity.SECTION_TEAM_CHAT, main.getIntExtra(SlideMainActivity.KEY_INTENT_FRAGMENT_INDEX, -1));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // ---- job 4: profile ----

    @Test
    public void profileFromTeamChatSendsNicknameAndPhoto() throws Exception {
        String email = newCompany();
        AppTestSupport.logIn(email, PASSWORD);
        // This nickname is what the profile screen shows in its account field.
        UserSession.getInstance().setNickname("Boss");
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_TEAM_CHAT);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_profile));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();
        assertEquals("Boss", text(update, R.id.account));

        type(update, R.id.account, "Bo");
        update.findViewById(R.id.save).performClick();
        AppTestSupport.waitFor(() -> update.getString(R.string.no_user_name).equals(dialogMessage()));
        latestDialog().dismiss();
        // The name the screen rejected never reached the server; userName is still unset.
        assertNull(Json.str(serverUser(email).json, "userName"));

        takePhoto(update);
        // The photo and a valid name together are sent to the server, and the screen finishes.
        type(update, R.id.account, "The Boss");
        update.findViewById(R.id.save).performClick();
        AppTestSupport.waitFor(update::isFinishing);

        UserRecord user = serverUser(email);
        assertEquals("The Boss", Json.str(user.json, "userName"));
        assertNotNull(user.image);
        assertEquals("The Boss", UserSession.getInstance().getNickname());
        assertTrue(new File(UserSession.getInstance().getAvatarPath()).exists());
    }

    // ---- job 5: invites ----

    @Test
    public void managerInvitesByTheCompanyTemplates() throws Exception {
        String email = newCompany();
        // Signed up in the app: no first name, only the nickname of the first-time setup.
        serverUser(email).json.addProperty("userName", "Boss");
        // The invite texts below start with this nickname.
        UserSession.getInstance().setNickname("Boss");
        AppTestSupport.logIn(email, PASSWORD);
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_TEAM_MAP);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_list));
        Intent toList = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AccountListActivity.class.getName(), toList.getComponent().getClassName());
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class, toList).setup().get();
        // The options menu is built by hand so the test can check that the manager's menu has the
        // invite item.
        RoboMenu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(AccountListActivity.INVITE_MENU_ID));
        shadowOf(list).clickMenuItem(AccountListActivity.INVITE_MENU_ID);
        Intent toInvite = shadowOf(list).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), toInvite.getComponent().getClassName());
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, toInvite).setup().get();
        // The invite templates arrive from the server after the screen opens. The check waits
        // until they include this test's company name, so text from an earlier company can't pass.
        AppTestSupport.waitFor(() -> AppSettings2.getInstance().getSmsInviteText() != null
                && AppSettings2.getInstance().getSmsInviteText().contains("Acme " + companies));

        // Clears the queue of started activities, so the next check sees nothing from the invalid
        // number.
        shadowOf(invite).clearNextStartedActivities();
        // "555-01" is refused as a phone number, and no SMS screen is started.
        type(invite, R.id.to, "555-01");
        invite.findViewById(R.id.invite_sms).performClick();
        AppTestSupport.waitFor(() -> invite.getString(R.string.invalid_phone).equals(dialogMessage()));
        latestDialog().dismiss();
        assertNull(shadowOf(invite).getNextStartedActivity());
        type(invite, R.id.to, "(408) 555-0134");
        invite.findViewById(R.id.invite_sms).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        // The SMS body is the company template filled with the inviter's nickname and the company
        // name. The password part stays as the TEXT_YOUR_PASSWORD placeholder.
        assertEquals("Boss added you to Acme " + companies + " on FleetPro. Log in with this phone number and the password "
                + AppSettings2.TEXT_YOUR_PASSWORD + ".", sms.getStringExtra("sms_body"));

        type(invite, R.id.to, "dan@acme.example");
        invite.findViewById(R.id.invite_email).performClick();
        Intent mail = shadowOf(invite).getNextStartedActivity();
        assertEquals("mailto", mail.getData().getScheme());
        assertArrayEquals(new String[]{"dan@acme.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The email goes only to the typed address. Its body opens with a greeting whose name is
        // empty, then the same sentence as the SMS.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello ,\n\nBoss added you to Acme " + companies + " on FleetPro."));

        // A worker's team list offers no invites.
        String worker = "dan" + companies + "@acme.example";
        AppTestSupport.addWorker(worker, "pw12", null);
        // Logging in as the worker changes who the next team list is built for.
        AppTestSupport.logIn(worker, "pw12");
        RoboMenu workerMenu = new RoboMenu(list);
        // A new AccountListActivity is built for the worker; filling the menu gives no items at
        // all, so no invite.
        Robolectric.buildActivity(AccountListActivity.class).setup().get().onCreateOptionsMenu(workerMenu);
        assertEquals(0, workerMenu.size());
    }

    // ---- job 6: company user sync ----

    @Test
    public void mainScreenSyncsTheCompanyUsers() throws Exception {
        String email = newCompany();
        UserSession.getInstance().setNickname("Boss");
        AppTestSupport.logIn(email, PASSWORD);
        // The worker is added after the admin logs in, so only a sync done by the main screen can
        // bring him into the contacts.
        String workerId = String.valueOf(AppTestSupport.addWorker("dan" + companies + "@acme.example", "pw12", "Dan"));

        AppTestSupport.openSection(SlideMainActivity.SECTION_DASHBOARD);
        // Opening the dashboard triggers the sync. The worker's contact appears, and the time of
        // the user update is recorded.
        AppTestSupport.waitFor(() -> ContactManager.getInstance().findContact(workerId) != null);
        assertTrue(UserSession.getInstance().getUpdateTime(UserSession.UPDATE_USER_TIME_KEY) > 0);
    }

    // ---- job 7: debug mode and server choice ----

    @Test
    public void debugModeOffersTheServersAndTheStandInStillAnswers() throws Exception {
        String email = newCompany();
        UserSession.getInstance().setNickname("Boss");
        LoginActivity login = loginFromDashboard();
        TextView server = login.findViewById(R.id.server);
        // The server row stays hidden until debug mode is switched on.
        assertEquals(View.GONE, server.getVisibility());

        // This login name and password pair is not sent as a login. It switches debug mode on,
        // shows the server row and clears the account field.
        submitLogin(login, "242643", "937");
        assertEquals(login.getString(R.string.debug_mode_on), nextToast());
        assertTrue(AppProfile.getInstance().isDebugMode());
        assertEquals(View.VISIBLE, server.getVisibility());
        assertEquals("", text(login, R.id.account));

        server.performClick();
        // Item 0 of the server dialog is the QA server, and the row's label shows the choice.
        shadowOf(latestDialog()).clickOnItem(0);
        assertEquals(login.getString(R.string.server) + ": " + ApiClient.QA_SERVER, server.getText().toString());
        // Choosing a server must not move the API URLs away from the test backend; otherwise the
        // login below would fail.
        for (String url : new String[]{ApiClient.authUrl, ApiClient.provUrl, ApiClient.taskUrl,
                ApiClient.messageUrl, ApiClient.accountUrl, ApiClient.poiUrl, ApiClient.verifyUrl}) {
            assertTrue(url, url.startsWith(backend.getUrl() + "/"));
        }

        // A normal login still works after the server choice.
        submitLogin(login, email, PASSWORD);
        AppTestSupport.waitFor(login::isFinishing);
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
