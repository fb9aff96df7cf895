/*
 * Tests the fuel-card account flows against the backend server. Each job opens the account
 * section, answers the relogin prompt, logs in on AccountLoginActivity and hands its result back
 * by hand, because Robolectric records started activities instead of running them. Helpers pop the
 * host's queue of started activities, build the next screen from its intent, and wait on dialog
 * messages, since replies arrive in the background. The @Before hook clears both the team login
 * and the account session, so every test starts logged out. The last two tests check
 * AccountSession expiry and Card status rules without going through the screens.
 */
package com.solbemex.fleetpro.common.account;

import static com.solbemex.fleetpro.common.AppTestSupport.confirm;
import static com.solbemex.fleetpro.common.AppTestSupport.dialogMessage;
import static com.solbemex.fleetpro.common.AppTestSupport.submitLogin;
import static com.solbemex.fleetpro.common.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.AppTestSupport;
import com.solbemex.fleetpro.common.BackendTestBase;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.account.a.CardListAdapter;
import com.solbemex.fleetpro.common.account.model.Card;
import com.solbemex.fleetpro.common.account.model.Driver;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.prefs.AppStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fuel-card account from the main screen's account section against the backend
 * stand-in (its account.json: user fleetadmin, bill groups North depot with 3 cards and 3
 * drivers and South depot with 2 and 2), plus the token-expiry and card-status rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTestBase {
    /**
     * Credentials that the backend's account data accepts.
     */
    private static final String USER = "fleetadmin";
    private static final String PASSWORD = "fuel2024";

    @Before
    public void noSessions() {
        // Neither the team login nor an account session: the account has its own login.
        LoginManager.getInstance().setLoggedIn(false);
        // Clears the account session held by the singleton, which would otherwise carry over into
        // the next test.
        AccountSession.getInstance().logout();
    }

    // ---- helpers ----

    private static String string(int id) {
        // Reads resource strings, so the assertions follow the app's own messages.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for a showing dialog whose message holds the text. */
    private static void dialog(String text) {
        // Polls until a message contains the text, so part of a server's message is enough to
        // match.
        AppTestSupport.waitFor(() -> dialogMessage() != null && dialogMessage().contains(text));
    }

    /**
     * Waits for the dialog first, so the confirm never lands on an older dialog.
     */
    private static void clickOk(String dialogText) {
        dialog(dialogText);
        confirm();
    }

    /** Pops the activities the host started up to the next one of the class. */
    private static ShadowActivity.IntentForResult next(Activity host, Class<?> screen) {
        // A one-slot array keeps the match across polls of the lambda.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        AppTestSupport.waitFor(() -> {
            ShadowActivity.IntentForResult started;
            // Each poll drains the queue until it finds a match. Starts that don't match are
            // discarded, so a later call cannot find them.
            while (found[0] == null && (started = shadowOf(host).getNextStartedActivityForResult()) != null) {
                if (screen.getName().equals(started.intent.getComponent().getClassName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Builds the next screen of the class the host started. */
    private static <T extends Activity> T started(Activity host, Class<T> screen) {
        // setup drives the new screen from create through resume, using the host's intent and its
        // extras.
        return Robolectric.buildActivity(screen, next(host, screen).intent).setup().get();
    }

    /** Logs in on the login screen the host started for a result and hands the result back. */
    private static void logIn(Activity host) {
        ShadowActivity.IntentForResult started = next(host, AccountLoginActivity.class);
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class, started.intent).setup().get();
        submitLogin(login, USER, PASSWORD);
        // Finishing means the login succeeded. A failure keeps the screen open and shows a dialog
        // instead.
        AppTestSupport.waitFor(login::isFinishing);
        // Delivers the login's code and intent to the host as an activity result, which lets the
        // host's job continue.
        shadowOf(host).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** The account section after its login prompt and login, with the summary shown. */
    private static SlideMainActivity accountSection() {
        // With no account session, opening the section gives the relogin prompt. After login, the
        // summary shows 5 cards, the total of both bill groups (3 + 2).
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_ACCOUNT);
        clickOk("You need login again!");
        logIn(main);
        AppTestSupport.waitFor(() -> "5".equals(text(main, R.id.cardsvalue)));
        return main;
    }

    /**
     * Position 0 is all bill groups, 1 is North depot and 2 is South depot.
     */
    private static void chooseBillGroup(Activity main, int position) {
        ((Spinner) main.findViewById(R.id.billgroupspinner)).setSelection(position);
    }

    /**
     * Copies the adapter's current items, so filtered lists can be compared and searched.
     */
    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /** The row the list shows for the item at position, built by the list's own adapter. */
    private static View row(ListView list, int position) {
        // With no convertView, the adapter builds a fresh row that reflects the current data.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Matches items by their string form, which is the number for a card and the name for a
     * driver. A miss throws with the whole list, so the failure shows what was there.
     */
    private static int position(ListView list, String text) {
        List<Object> items = items(list.getAdapter());
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(items.get(i)).equals(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + items);
    }

    // ---- the jobs ----

    @Test
    public void loginFromTheAccountSection() {
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_ACCOUNT);
        // With no account session the server refuses the summary; the prompt opens the login.
        clickOk("You need login again!");
        ShadowActivity.IntentForResult started = next(main, AccountLoginActivity.class);
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class, started.intent).setup().get();

        // Each bad input gets its own dialog: an empty user, a password that is too short ("ab"),
        // and then the server's wrong-password message. None of them starts a session.
        submitLogin(login, "", PASSWORD);
        dialog(string(R.string.empty_account));
        submitLogin(login, USER, "ab");
        dialog(string(R.string.invalid_password));
        submitLogin(login, USER, "not-the-password");
        dialog("The user name or password is incorrect.");
        assertFalse(AccountSession.getInstance().isLoggedIn());

        submitLogin(login, USER, PASSWORD);
        AppTestSupport.waitFor(login::isFinishing);
        // A good login finishes with RESULT_OK and fills the session with the account name, the
        // domain and the server's three lock reasons.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AccountSession.getInstance().isLoggedIn());
        assertEquals(USER, AccountSession.getInstance().getAccountName());
        assertEquals("FleetNet", AccountSession.getInstance().getDomain());
        assertEquals(3, AccountSession.getInstance().getLockReasons().reasons.size());

        // The summary loads only after the main screen receives the login result. The team login
        // stays off, which shows that the two logins are independent.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        AppTestSupport.waitFor(() -> "5".equals(text(main, R.id.cardsvalue)));
        assertEquals("5", text(main, R.id.driversvalue));
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void summaryCountsPerBillGroup() {
        SlideMainActivity main = accountSection();
        Spinner spinner = main.findViewById(R.id.billgroupspinner);
        assertEquals(Arrays.asList(string(R.string.all_bill_group), "North depot", "South depot"),
                Arrays.asList(spinner.getItemAtPosition(0).toString(), spinner.getItemAtPosition(1).toString(),
                        spinner.getItemAtPosition(2).toString()));
        // All groups give 5 cards (3 + 2), 5 drivers (3 + 2) and 2 invoices, one per group. North
        // depot alone gives 3, 3 and 1.
        assertEquals(Arrays.asList("5", "5", "2"), Arrays.asList(text(main, R.id.cardsvalue),
                text(main, R.id.driversvalue), text(main, R.id.invoicesvalue)));

        chooseBillGroup(main, 1);
        // Waits on the card count, because choosing a group fetches that group's summary again.
        AppTestSupport.waitFor(() -> "3".equals(text(main, R.id.cardsvalue)));
        assertEquals(Arrays.asList("3", "3", "1"), Arrays.asList(text(main, R.id.cardsvalue),
                text(main, R.id.driversvalue), text(main, R.id.invoicesvalue)));
    }

    @Test
    public void cardsFilterLockAndUnlock() {
        SlideMainActivity main = accountSection();
        // North depot is chosen first, so the card list holds only its three cards.
        chooseBillGroup(main, 1);
        main.findViewById(R.id.cards).performClick();
        CardsActivity cards = started(main, CardsActivity.class);
        ListView list = cards.getListView();
        assertEquals(Arrays.asList("7071000012340003", "7071000012345678", "7071000012349012"),
                Arrays.asList(items(list.getAdapter()).stream().map(String::valueOf).toArray()));
        // AppProfile asks for masked card numbers
        assertEquals("7071XXXXXXXX5678", text(row(list, 1), R.id.name));

        Spinner fleets = cards.findViewById(R.id.fleetspinner);
        // Fleet entry 2 narrows the list to one van, and entry 0 restores all three. Both need
        // waits because the list is reloaded.
        fleets.setSelection(2);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Van 3 Ford Transit", ((Card) list.getAdapter().getItem(0)).description);
        fleets.setSelection(0);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        ((EditText) cards.findViewById(R.id.search)).setText("volvo");
        // No wait is needed here, because the search text filters the list at once.
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) cards.findViewById(R.id.search)).setText("");

        // lock the active Volvo card on a temporary hold
        Card volvo = (Card) list.getAdapter().getItem(position(list, "7071000012345678"));
        assertFalse(volvo.isLocked());
        // Tapping the switch on an unlocked card opens the lock screen for a result, with
        // LOCK_CARD_REQUEST as the request code.
        row(list, position(list, "7071000012345678")).findViewById(R.id.active).performClick();
        ShadowActivity.IntentForResult lockStart = next(cards, LockCardActivity.class);
        assertEquals(CardsActivity.LOCK_CARD_REQUEST, lockStart.requestCode);
        LockCardActivity lock = Robolectric.buildActivity(LockCardActivity.class, lockStart.intent).setup().get();
        RadioGroup reasons = lock.findViewById(R.id.reasonsRadioGroup);
        assertEquals(3, reasons.getChildCount());
        ((RadioButton) reasons.getChildAt(2)).setChecked(true);
        // Choosing the third reason shows the date-range fields, which submit then requires.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.daterange).getVisibility());
        lock.findViewById(R.id.submit_btn).performClick();
        // The range must be present, ordered and parseable. An empty range, a start after the end,
        // and a non-date end are each refused before anything is sent.
        clickOk(string(R.string.empty_date_range));
        ((EditText) lock.findViewById(R.id.from)).setText("2025-07-10");
        ((EditText) lock.findViewById(R.id.to)).setText("2025-07-01");
        lock.findViewById(R.id.submit_btn).performClick();
        clickOk(string(R.string.error_date_range));
        ((EditText) lock.findViewById(R.id.to)).setText("July");
        lock.findViewById(R.id.submit_btn).performClick();
        clickOk(string(R.string.error_date_range));
        ((EditText) lock.findViewById(R.id.to)).setText("2025-07-20");
        lock.findViewById(R.id.submit_btn).performClick();
        // The confirm dialog comes only once the range is valid. Confirming sends the lock and
        // finishes the screen.
        clickOk(string(R.string.lock_confirmation_msg));
        AppTestSupport.waitFor(lock::isFinishing);
        // Hands the result back by hand, so CardsActivity applies the lock and shows its success
        // dialog.
        shadowOf(cards).receiveResult(lockStart.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        dialog(string(R.string.lock_success));
        // The Card object read before the lock now has status T, so the lock updated the existing
        // item.
        assertEquals("T", volvo.status);
        assertTrue(((Card) list.getAdapter().getItem(position(list, "7071000012345678"))).isLocked());

        // unlock the locked Scania card after its confirm dialog
        int scania = position(list, "7071000012349012");
        assertTrue(((Card) list.getAdapter().getItem(scania)).isLocked());
        // A locked card's switch asks to confirm the unlock inside the cards screen, without
        // starting another activity.
        row(list, scania).findViewById(R.id.active).performClick();
        clickOk(string(R.string.unlock_confirmation_msg));
        dialog(string(R.string.unlock_success));
        assertFalse(((Card) list.getAdapter().getItem(position(list, "7071000012349012"))).isLocked());
    }

    @Test
    public void driversFilterAndResetId() {
        SlideMainActivity main = accountSection();
        main.findViewById(R.id.drivers).performClick();
        DriversActivity drivers = started(main, DriversActivity.class);
        ListView list = drivers.getListView();
        // The bill-group spinner is left on all groups, so all 5 drivers show.
        assertEquals(5, list.getAdapter().getCount());

        Spinner fleets = drivers.findViewById(R.id.fleetspinner);
        // Fleet entry 3 narrows the list to two drivers.
        fleets.setSelection(3);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        fleets.setSelection(0);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        ((EditText) drivers.findViewById(R.id.search)).setText("ben");
        assertEquals(1, list.getAdapter().getCount());

        Driver ben = (Driver) list.getAdapter().getItem(0);
        assertEquals("4412", ben.driverid);
        // Reset first asks for confirmation, then the server issues a new ID.
        row(list, 0).findViewById(R.id.reset).performClick();
        clickOk(string(R.string.reset_driverid_confirmation_msg));
        dialog(string(R.string.reset_success));
        Driver shown = (Driver) list.getAdapter().getItem(position(list, "Ben Carter"));
        // The new ID must be four digits and differ from 4412. Both the list item and a freshly
        // built row must show it.
        assertTrue(shown.driverid.matches("\\d{4}") && !"4412".equals(shown.driverid));
        assertEquals(shown.driverid, text(row(list, position(list, "Ben Carter")), R.id.driverid));
    }

    @Test
    public void invoiceOfTheChosenBillGroup() {
        SlideMainActivity main = accountSection();
        // South depot is chosen, so the invoice screen shows that group's account number and
        // amounts.
        chooseBillGroup(main, 2);
        main.findViewById(R.id.invoices).performClick();
        InvoicesActivity invoices = started(main, InvoicesActivity.class);
        AppTestSupport.waitFor(() -> "FN-302-1140".equals(text(invoices, R.id.accountno)));
        // Amounts show with a dollar sign and two decimals.
        assertEquals(Arrays.asList("$310.40", "$4689.60", "$120.00", "07/28/25"),
                Arrays.asList(text(invoices, R.id.currentBalance), text(invoices, R.id.availableCredit),
                        text(invoices, R.id.paymentDue), text(invoices, R.id.paymentDueDate)));
    }

    @Test
    public void expiryLeadsToReloginAndLogoutEndsTheSession() {
        SlideMainActivity main = accountSection();

        // a token past its time on the device: the warning, the login, then the invoices
        AccountSession session = AccountSession.getInstance();
        // Moves the token's saved time back by the TTL plus one minute, so the device sees it as
        // expired before any request.
        AppStorage.getInstance().putObject(AppStorage.ACCOUNT_TOKEN_BASE,
                Long.valueOf(System.currentTimeMillis() - AccountSession.DEFAULT_TOKEN_TTL - 60000L));
        main.findViewById(R.id.invoices).performClick();
        // The device catches the expiry, so the warning appears first. Only after the relogin does
        // the invoices screen open.
        clickOk(string(R.string.session_expire_warning));
        logIn(main);
        started(main, InvoicesActivity.class);

        // a token the server refuses: its message, the login, then the cards
        session.saveToken("no-longer-valid", AccountSession.DEFAULT_TOKEN_TTL);
        main.findViewById(R.id.cards).performClick();
        clickOk("not valid or has expired");
        assertNull(session.getToken());
        logIn(main);
        started(main, CardsActivity.class);

        // Logging out from the menu ends the account session and returns to the dashboard section.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));
        assertFalse(session.isLoggedIn());
        AppTestSupport.waitFor(() -> main.isFragmentSelected(SlideMainActivity.SECTION_DASHBOARD));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void tokenExpiry() {
        AccountSession session = AccountSession.getInstance();
        // The session that @Before cleared has no token, so a login is needed.
        assertTrue(session.needsLogin());
        session.setAccountName(USER);
        session.saveToken("token", AccountSession.DEFAULT_TOKEN_TTL);
        assertFalse(session.isTokenExpired());
        assertFalse(session.needsLogin());

        // saved 31 minutes ago with the 30-minute default: expired until it is used again
        AppStorage.getInstance().putObject(AppStorage.ACCOUNT_TOKEN_BASE,
                Long.valueOf(System.currentTimeMillis() - AccountSession.DEFAULT_TOKEN_TTL - 60000L));
        assertTrue(session.isTokenExpired());
        assertTrue(session.needsLogin());
        // refreshTokenBase restarts the TTL from now, so a token that is used again becomes valid
        // again.
        session.refreshTokenBase();
        assertFalse(session.needsLogin());

        // a cleared token stays expired even when its base is refreshed (as loadSummary does)
        session.clearToken();
        // Refreshing the base brings no token back, so the session stays expired and logged out.
        session.refreshTokenBase();
        assertTrue(session.isTokenExpired());
        assertFalse(session.isLoggedIn());

        // no domain in the stored name: no user name either
        session.setDomainUsername(USER);
        assertNull(session.getUsername());
    }

    @Test
    public void cardStatusRules() {
        Card card = new Card();
        // Both "a" and "Active" count as unlocked, while "L" and a null status count as locked, so
        // the check is not an exact match on "A".
        for (String active : new String[]{"a", "Active"}) {
            card.status = active;
            assertFalse(active, card.isLocked());
        }
        for (String locked : new String[]{"L", null}) {
            card.status = locked;
            assertTrue(String.valueOf(locked), card.isLocked());
        }

        Card active = new Card();
        active.vehId = "V1";
        active.name = "7071000012345678";
        active.status = "A";
        active.lastTransactionGallons = 12.5;
        Card locked = new Card();
        locked.vehId = "V2";
        locked.name = "7071000012349012";
        locked.status = "L";
        // The adapter reads the session and AppProfile each time it builds a row, so the flag
        // changes below show up in fresh rows.
        CardListAdapter adapter = new CardListAdapter(RuntimeEnvironment.getApplication(),
                R.layout.account_card_list_item, Arrays.asList(active, locked));
        AccountSession session = AccountSession.getInstance();

        // locking not allowed: the active card's switch is off limits, the locked one can unlock
        session.setDisableLock(true);
        session.setDisableUnlock(false);
        assertFalse(adapter.getView(0, null, null).findViewById(R.id.active).isEnabled());
        assertTrue(adapter.getView(1, null, null).findViewById(R.id.active).isEnabled());
        // unlocking not allowed: the other way round
        session.setDisableLock(false);
        session.setDisableUnlock(true);
        assertTrue(adapter.getView(0, null, null).findViewById(R.id.active).isEnabled());
        assertFalse(adapter.getView(1, null, null).findViewById(R.id.active).isEnabled());
        session.setDisableUnlock(false);

        // number unmasked as AppProfile says; amount in gallons for FleetNet, in dollars otherwise
        AppProfile.getInstance().setAutoSync(false);
        try {
            View row = adapter.getView(0, null, null);
            assertEquals("7071000012345678", text(row, R.id.name));
        } finally {
            AppProfile.getInstance().setAutoSync(true);
        }
        // The domain before the backslash picks the unit: the login's domain shows 12.5 as gallons
        // with two decimals, and any other domain shows it as dollars.
        session.setDomainUsername("FleetNet\\" + USER);
        assertEquals(string(R.string.gallon_title) + "12.50",
                text(adapter.getView(0, null, null), R.id.amount));
        session.setDomainUsername("iFleet\\" + USER);
        assertEquals(string(R.string.amount_title) + "$12.50",
                text(adapter.getView(0, null, null), R.id.amount));
    }
}
