/*
 * Robolectric tests drive the timecard section of SlideMainActivity through its buttons, tabs,
 * options menu and dialogs. They then check the TimecardManager, TimecardHistory and
 * TimecardTotals singletons and the AppStorage keys behind them. Each test starts in freshTimecard
 * with a shifted default time zone and fresh singletons, and restoreZone puts the zone back
 * afterwards. The helpers shift and at build history entries, which are appended directly so the
 * tests set the stored times, wages and income strings themselves. The last tests call
 * TimecardTotals and exportCsv directly to pin the period arithmetic and the CSV layout.
 */
package com.solbemex.fleetpro.common.timecard;

import static com.solbemex.fleetpro.common.AppTestSupport.confirm;
import static com.solbemex.fleetpro.common.AppTestSupport.dialogMessage;
import static com.solbemex.fleetpro.common.AppTestSupport.idle;
import static com.solbemex.fleetpro.common.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.solbemex.fleetpro.common.AppTestSupport;
import com.solbemex.fleetpro.common.BackendTestBase;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The timecard section of the main screen (SECTION_TIMECARD): clock in and out, hourly wage,
 * history, export and clear, then the totals' period rules and the CSV rows they rest on. The
 * timecard keeps its state on the device; the backend only serves the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class TimecardTest extends BackendTestBase {
    private static final long MINUTE = DateTimeUtils.MILLIS_PER_MINUTE;
    private static final long HOUR = DateTimeUtils.MILLIS_PER_HOUR;
    /**
     * The JVM's default zone from before the test, kept so restoreZone can put it back and later
     * tests do not inherit the synthetic zone.
     */
    private TimeZone zone;

    /**
     * Local time is set to about noon, so a 90-minute shift and the times below stay inside today;
     * the timecard's stored state and its singletons start afresh, as after a new install.
     */
    @Before
    public void freshTimecard() throws Exception {
        zone = TimeZone.getDefault();
        // Minutes past midnight UTC, because currentTimeMillis counts from the UTC epoch; for
        // example, 03:00 UTC gives 180.
        long minuteOfDay = (System.currentTimeMillis() / MINUTE) % (24 * 60);
        // The offset is (720 − minuteOfDay) minutes, so local time is noon when the test starts;
        // at 03:00 UTC the offset is +540 minutes. The offset stays within ±12 hours, which is
        // 43,200,000 ms and fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) ((12 * 60 - minuteOfDay) * MINUTE), "noon"));
        for (String key : new String[]{AppStorage.LAST_TIMECARD_INFO, AppStorage.TIMECARD_HISTORY,
                AppStorage.TIMECARD_TODAY, AppStorage.TIMECARD_WEEK, AppStorage.TIMECARD_MONTH,
                AppStorage.TIMECARD_HOURRATE}) {
            AppStorage.getInstance().remove(key);
        }
        // The singletons are replaced only after the keys are removed, because a new
        // TimecardTotals reads its totals from storage when it is built, as the later newTotals
        // checks show.
        TimecardManager.instance = new TimecardManager();
        TimecardTotals.instance = newTotals();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * TimecardTotals has no accessible constructor, so reflection builds a fresh instance. Each
     * instance loads whatever totals are stored, which is how the tests stand in for a restarted
     * app.
     */
    private static TimecardTotals newTotals() throws Exception {
        Constructor<TimecardTotals> c = TimecardTotals.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /** A local time on a fixed day, e.g. at(2024, 3, 5, 13, 0). */
    private static long at(int year, int month, int day, int hour, int minute) {
        // clear() drops the current time's fields, so the result has zero seconds and millis. It
        // is computed in the default zone, which is the noon zone set up before each test.
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month argument is 1-based, and Calendar months are 0-based, hence month − 1.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /**
     * Builds a finished entry with the given times and wage. The income string is set as given
     * rather than computed, so the screen and the CSV show exactly this text.
     */
    private static TimecardEntry shift(long start, long stop, float wage, String income) {
        TimecardEntry e = new TimecardEntry("default", wage, "none");
        e.setTimes(start, stop);
        e.income = income;
        return e;
    }

    private static void selectMenu(SlideMainActivity main, int id) {
        // This is the options menu Robolectric captured for the activity; the chosen item is then
        // passed on as if picked from the options panel.
        Menu menu = shadowOf(main).getOptionsMenu();
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    }

    private static View historyPage(SlideMainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("History");
        // The tab change reaches the pager through posted work, so the looper must run before the
        // pager position is checked.
        idle();
        // Selecting the "History" tab moves the pager to page 1; the clear test below checks the
        // link in the other direction.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // The parent of the list also holds the empty_warning view, so callers look up both
        // through this page view.
        return (View) main.findViewById(R.id.listview).getParent();
    }

    @Test
    public void clockInAndOutKeepsTheShiftAndRefreshesTheTotals() throws Exception {
        // The rate is set before the section opens, so the screen and the running shift both use
        // $20 an hour.
        TimecardManager.getInstance().setHourlyRate("20");
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_TIMECARD);
        View clockIn = main.findViewById(R.id.status_clkin);
        View clockOut = main.findViewById(R.id.status_clkout);
        assertEquals(View.GONE, clockOut.getVisibility());

        clockIn.performClick();
        assertTrue(TimecardManager.getInstance().isStarted());
        assertEquals(View.GONE, clockIn.getVisibility());
        assertEquals(View.VISIBLE, clockOut.getVisibility());

        // Ninety minutes on the clock.
        TimecardEntry running = TimecardManager.getInstance().getLastInfo();
        // Backdating the running entry stands in for 90 minutes passing. The screen's own refresh
        // picks up the change, so waitFor polls until the income reads 1.5 h × $20 = $30.00.
        running.startTime -= 90 * MINUTE;
        AppTestSupport.waitFor(() -> "$30.00".equals(text(main, R.id.income)));
        assertEquals(DateTimeUtils.formatTime(running.startTime), text(main, R.id.starttime));
        // The timer also shows seconds, which keep ticking, so only its prefix is compared.
        assertTrue(text(main, R.id.timer).startsWith("01Hr,30Mn,"));
        // The clock-in happened at about noon local time, so a 10:30 start still lies inside
        // today, this week and this month, and all three totals match.
        assertEquals("01Hr,30Mn", text(main, R.id.tc_today));
        assertEquals("01Hr,30Mn", text(main, R.id.tc_week));
        assertEquals("01Hr,30Mn", text(main, R.id.tc_month));
        assertEquals("$30.00", text(main, R.id.tc_today_income));
        assertEquals("$30.00", text(main, R.id.tc_week_income));
        assertEquals("$30.00", text(main, R.id.tc_month_income));

        clockOut.performClick();
        assertFalse(TimecardManager.getInstance().isStarted());
        assertEquals(View.VISIBLE, clockIn.getVisibility());
        JSONArray history = TimecardHistory.getInstance().getEntries();
        assertEquals(1, history.length());
        // Each history element is a string that the TimecardEntry string constructor parses back.
        // The stored income has no currency sign.
        TimecardEntry kept = new TimecardEntry(history.getString(0));
        assertEquals(running.startTime, kept.startTime);
        assertEquals(20f, kept.hourlyWage, 0f);
        assertEquals("30.00", kept.income);
        // The totals were stored at clock-out, so a restarted app shows them.
        assertEquals("$30.00", newTotals().formatTodayIncome());

        // A second visit, after another section, shows the pages again.
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // The position passed to performItemClick is the section constant, which selects that
        // section in the drawer.
        drawer.performItemClick(null, SlideMainActivity.SECTION_DASHBOARD, 0);
        idle();
        drawer.performItemClick(null, SlideMainActivity.SECTION_TIMECARD, 0);
        idle();
        assertTrue(main.findViewById(R.id.status_clkin).isShown());
    }

    @Test
    public void hourlyWageIsEditedThroughItsDialog() {
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_TIMECARD);
        main.findViewById(R.id.edit).performClick();
        AlertDialog wage = ShadowAlertDialog.getLatestAlertDialog();
        EditText rate = wage.findViewById(R.id.hourrate);
        // With no stored rate, a new install shows 0.00.
        assertEquals("0.00", rate.getText().toString());

        // A rate of 1000 is refused: the stored rate stays 0 and a warning dialog replaces the
        // wage dialog.
        rate.setText("1000");
        confirm();
        assertEquals(0f, TimecardManager.getInstance().getHourlyRate(), 0f);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hourly wage cannot exceed $1000!", shadowOf(warning).getMessage().toString());
        confirm();

        // Dismissing the warning opens a new wage dialog, distinct from both earlier dialogs, so
        // the user can enter another value.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != warning && again != wage && again.isShowing());
        ((EditText) again.findViewById(R.id.hourrate)).setText("12.5");
        confirm();
        assertEquals(12.5f, TimecardManager.getInstance().getHourlyRate(), 0f);
        // The accepted rate is shown with two decimals, a currency sign and a "/hour" suffix.
        assertEquals("$12.50/hour", text(main, R.id.hourrate));

        main.findViewById(R.id.status_clkin).performClick();
        main.findViewById(R.id.edit).performClick();
        assertEquals("Please clock out to edit hourly wage.", ShadowToast.getTextOfLatestToast());
        // While clocked in, the edit button only shows a toast, and no new dialog appears.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == again);
    }

    @Test
    public void historyListsTheShiftsByDay() {
        TimecardHistory.getInstance().appendEntry(shift(at(2024, 3, 4, 9, 0), at(2024, 3, 4, 17, 30), 20f, "170.00"));
        TimecardHistory.getInstance().appendEntry(shift(at(2024, 3, 5, 8, 0), at(2024, 3, 5, 12, 0), 20f, "80.00"));
        TimecardHistory.getInstance().appendEntry(shift(at(2024, 3, 5, 13, 0), at(2024, 3, 5, 15, 15), 22.5f, "50.63"));
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_TIMECARD);

        View page = historyPage(main);
        ListView list = page.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.empty_warning).getVisibility());
        ListAdapter rows = list.getAdapter();
        // Three shifts on two days give five rows, a date header for each day followed by its
        // shifts. Days run newest first, and so do the shifts within a day, so 13:00 comes before
        // 08:00.
        assertEquals(5, rows.getCount());

        View day = rows.getView(0, null, list);
        assertEquals("03/05/2024", text(day, R.id.date));
        // A header row shows only the date and hides the info block.
        assertEquals(View.GONE, day.findViewById(R.id.info).getVisibility());
        View afternoon = rows.getView(1, null, list);
        assertEquals(View.GONE, afternoon.findViewById(R.id.date).getVisibility());
        assertEquals("01:00 PM - 03:15 PM", text(afternoon, R.id.alertitemsubject));
        // The duration is printed as hours, minutes and seconds: 2 h 15 min gives 02Hr,15Mn,00.
        assertEquals("02Hr,15Mn,00", text(afternoon, R.id.alertitemdate));
        assertEquals("$22.50", text(afternoon, R.id.hourrate));
        // The stored income string is shown as it is. The exact product 2.25 h × $22.50 = $50.625
        // is not recomputed.
        assertEquals("$50.63", text(afternoon, R.id.income));
        // The first shift of 03/05 shows info_splite, and the morning shift, the last row of that
        // day, hides it.
        assertEquals(View.VISIBLE, afternoon.findViewById(R.id.info_splite).getVisibility());
        View morning = rows.getView(2, null, list);
        assertEquals("08:00 AM - 12:00 PM", text(morning, R.id.alertitemsubject));
        assertEquals(View.GONE, morning.findViewById(R.id.info_splite).getVisibility());
        assertEquals("03/04/2024", text(rows.getView(3, null, list), R.id.date));
        View earlier = rows.getView(4, null, list);
        assertEquals("09:00 AM - 05:30 PM", text(earlier, R.id.alertitemsubject));
        assertEquals("08Hr,30Mn,00", text(earlier, R.id.alertitemdate));
        assertEquals("$170.00", text(earlier, R.id.income));
    }

    @Test
    public void exportWritesTheCsvAndOffersIt() throws Exception {
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_TIMECARD);
        selectMenu(main, R.id.backup);
        // The first export runs with an empty history, so the app shows the no-data error dialog.
        // waitFor is used because the dialog does not appear at once.
        String noData = main.getString(R.string.ERROR_NO_TC_DATA);
        AppTestSupport.waitFor(() -> noData.equals(dialogMessage()));

        TimecardHistory.getInstance().appendEntry(shift(at(2024, 3, 4, 9, 0), at(2024, 3, 4, 17, 30), 20f, "170.00"));
        selectMenu(main, R.id.backup);
        ShadowActivity shadow = shadowOf(main);
        // Once there is an entry, the export starts a chooser for a result instead. waitFor polls
        // until that start has been recorded.
        AppTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is written as data.csv under the app's external storage path.
        assertEquals(AppUtils.getExternalStoragePath() + "data.csv", stream.getPath());
        // The written file, read as UTF-8, is exactly the text that exportCsv returns, so the
        // export and this method share one layout.
        assertEquals(TimecardHistory.getInstance().exportCsv(),
                new String(Files.readAllBytes(new File(stream.getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void clearHistoryAsksThenEmptiesTheList() {
        TimecardHistory.getInstance().appendEntry(shift(at(2024, 3, 4, 9, 0), at(2024, 3, 4, 17, 30), 20f, "170.00"));
        SlideMainActivity main = AppTestSupport.openSection(SlideMainActivity.SECTION_TIMECARD);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        assertEquals("History", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        View page = (View) main.findViewById(R.id.listview).getParent();
        // One shift gives two rows: the date header and the shift itself.
        assertEquals(2, ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount());

        selectMenu(main, R.id.clear);
        assertEquals("Are you sure to clear all history?", dialogMessage());
        // Nothing is deleted until the confirmation is accepted.
        assertEquals(1, TimecardHistory.getInstance().getEntries().length());
        confirm();

        // Confirming empties both the stored history and the adapter on screen. The list is then
        // hidden and the empty warning shown in its place.
        assertEquals(0, TimecardHistory.getInstance().getEntries().length());
        assertEquals(0, ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.listview).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_warning).getVisibility());
    }

    /**
     * Day, week and month each add a shift inside them to their stored total, count a shift begun
     * before them only from their start, and drop a stored total left from another period.
     */
    @Test
    public void totalsFollowTheirPeriods() throws Exception {
        long today = DateTimeUtils.startOfToday();
        TimecardTotals totals = TimecardTotals.getInstance();
        // 1 h 30 min from saveInterval plus 45 min from addInterval make 2 h 15 min, and at $20
        // that is $45.00 in every period.
        totals.saveInterval(today + 9 * HOUR, today + 10 * HOUR + 30 * MINUTE, 20f);
        totals.addInterval(today + 11 * HOUR, today + 11 * HOUR + 45 * MINUTE, 20f);
        assertEquals("02Hr,15Mn", totals.formatToday());
        assertEquals("02Hr,15Mn", totals.formatWeek());
        assertEquals("02Hr,15Mn", totals.formatMonth());
        assertEquals("$45.00", totals.formatTodayIncome());
        assertEquals("$45.00", totals.formatWeekIncome());
        assertEquals("$45.00", totals.formatMonthIncome());

        long stop = today + 3 * HOUR;
        totals = newTotals();
        // The shift runs from an hour before midnight to 03:00, so today counts only from
        // midnight: 3 h × $10 = $30.00.
        totals.addInterval(today - HOUR, stop, 10f);
        assertEquals("03Hr,00Mn", totals.formatToday());
        assertEquals("$30.00", totals.formatTodayIncome());
        long week = DateTimeUtils.startOfWeek();
        // The asserted week total is stop − week alone, even if the week started today, so this
        // interval takes the place of the one added before rather than adding to it.
        totals.addInterval(week - HOUR, stop, 10f);
        assertEquals(DateTimeUtils.formatDurationShort(stop - week), totals.formatWeek());
        long month = DateTimeUtils.startOfMonth();
        totals.addInterval(month - HOUR, stop, 10f);
        assertEquals(DateTimeUtils.formatDurationShort(stop - month), totals.formatMonth());

        Calendar now = Calendar.getInstance();
        // The day field is DAY_OF_YEAR % 365 + 1, which always differs from today's day number
        // (365 gives 1 and 366 gives 2). The other fields are 1 h and 1 h × $20, since income is
        // kept as duration in ms times the wage (72,000,000).
        AppStorage.getInstance().putString(AppStorage.TIMECARD_TODAY,
                new JSONArray().put("" + (now.get(Calendar.DAY_OF_YEAR) % 365 + 1)).put("3600000").put("72000000").toString());
        // This entry has the current week number, but its duration is negative, and the totals
        // show it as zero hours and $0.00.
        AppStorage.getInstance().putString(AppStorage.TIMECARD_WEEK,
                new JSONArray().put("" + now.get(Calendar.WEEK_OF_YEAR)).put("-5").put("9").toString());
        // This entry matches the current month, so it stays: 7,200,000 ms is 2 h, and 144,000,000
        // is 2 h × $20 = $40.
        AppStorage.getInstance().putString(AppStorage.TIMECARD_MONTH,
                new JSONArray().put("" + now.get(Calendar.MONTH)).put("7200000").put("144000000").toString());
        totals = newTotals();
        assertEquals("00Hr,00Mn", totals.formatToday());
        // The stale day total is not only ignored but also removed from storage.
        assertNull(AppStorage.getInstance().getString(AppStorage.TIMECARD_TODAY));
        assertEquals("00Hr,00Mn", totals.formatWeek());
        assertEquals("$0.00", totals.formatWeekIncome());
        assertEquals("02Hr,00Mn", totals.formatMonth());
        // Saving 1 h at $20 adds to the kept month total (2 h + 1 h = 3 h) and starts a new day
        // total.
        totals.saveInterval(today + 9 * HOUR, today + 10 * HOUR, 20f);
        assertEquals("01Hr,00Mn", totals.formatToday());
        assertEquals("03Hr,00Mn", totals.formatMonth());
        // A fresh instance reads $40 + $20 = $60.00, so saveInterval wrote the month total back to
        // storage.
        assertEquals("$60.00", newTotals().formatMonthIncome());
    }

    @Test
    public void csvRowsRunNewestFirstInTheHeaderColumns() {
        // With no history, exportCsv returns null rather than a header-only text.
        assertNull(TimecardHistory.getInstance().exportCsv());

        TimecardHistory.getInstance().appendEntry(shift(at(2024, 3, 4, 9, 0), at(2024, 3, 4, 17, 30), 20f, "170.00"));
        TimecardEntry located = shift(at(2024, 3, 5, 8, 0), at(2024, 3, 5, 12, 0), 22.5f, "90.00");
        located.startLatitude = 19.4326;
        located.startLongitude = -99.1332;
        located.startAccuracy = 12;
        located.stopLatitude = 19.51;
        located.stopLongitude = -99.02;
        located.stopAccuracy = 80;
        TimecardHistory.getInstance().appendEntry(located);

        String[] lines = TimecardHistory.getInstance().exportCsv().split("\n");
        // One header line plus one line per shift, with the newest shift first.
        assertEquals(3, lines.length);
        // The header ends with a trailing comma, and the data rows do not.
        assertEquals("Start time,End time,Duration(hh:mm:ss),Hourly wage($),Income($),"
                + "Start latitude(degree),Start longitude(degree),Start accuracy(m),"
                + "Stop latitude(degree),Stop longitude(degree),Stop accuracy(m),", lines[0]);
        // The duration is quoted because it contains commas. The wage is printed as a float (22.5,
        // 20.0), and coordinates are rounded to one decimal: 19.4326 gives 19.4 and −99.02 gives
        // −99.0. An accuracy of 12 m is written as Exact match, and 80 m as Nearby match.
        assertEquals("2024-03-05 08:00:00,2024-03-05 12:00:00,\"04Hr,00Mn,00\",22.5,90.00,"
                + "19.4,-99.1,Exact match,19.5,-99.0,Nearby match", lines[1]);
        // An entry without location data writes "-.-" in each of the six location columns.
        assertEquals("2024-03-04 09:00:00,2024-03-04 17:30:00,\"08Hr,30Mn,00\",20.0,170.00,"
                + "-.-,-.-,-.-,-.-,-.-,-.-", lines[2]);

        // A locale with a decimal comma writes the same rows.
        Locale locale = Locale.getDefault();
        // Under a German locale a decimal comma would add extra fields, so equal rows show the
        // numbers are formatted independently of the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertArrayEquals(lines, TimecardHistory.getInstance().exportCsv().split("\n"));
        } finally {
            // The finally block restores the default locale even when the assertion fails, so the
            // failure does not leak into other tests.
            Locale.setDefault(locale);
        }
    }
}
