/*
 * Static helpers that turn epoch milliseconds and calendar fields into display strings, find
 * local-midnight boundaries and clock times relative to now, and test dates against a fixed set of
 * annual days. Conversions between instants and calendar fields use the JVM default time zone and
 * locale, through Calendar.getInstance, the Date field getters or a SimpleDateFormat built inside
 * the call, so output follows those settings. The formatters build on one another: formatDate uses
 * dayName and monthName, formatTime hands off to formatHourMinute, and the duration formatters
 * share twoDigits. The class keeps no state beyond its constants.
 */
package com.solbemex.fleetpro.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * Derived constants: a minute is 60,000 ms, an hour 3,600,000 and a day 86,400,000, which
     * still fits in an int.
     */
    public final static int MILLIS_PER_MINUTE = 60 * 1000;
    public final static int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public final static int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
    public final static String SPACE = " ";
    /**
     * Display names starting with this prefix are not abbreviated by timeZoneAbbreviation but kept
     * whole.
     */
    private static final String GMT_PREFIX = "GMT+";


    /**
     * Returns current time in milliseconds.  Note that
     * while the unit of time is milliseconds, the granularity
     * of the value depends on the underlying operating system
     * and may be larger.  For example, many operating systems
     * measure time in units of tens of milliseconds.
     *
     * <p> See the description of the class <code>Date</code> for
     * a discussion of slight discrepancies that may arise between
     * "computer time" and coordinated universal time (UTC).
     *
     * @return the difference, measured in milliseconds, between
     *         the current time and midnight, January 1, 1970 UTC.
     */
    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Reads year, month, day and weekday from the given calendar in that calendar's own zone. A
     * month with no case, such as March, never matches and gives false.
     */
    public static boolean isHoliday(Calendar date) {
        boolean isHoliday = false;

        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DATE);
        int dow = date.get(Calendar.DAY_OF_WEEK);

        switch (month) {
            case Calendar.JANUARY:
                // The first of January, or the third Monday found by nthWeekdayOfMonth for this
                // year and month.
                if ((day == 1))
                    isHoliday = true;
                else if (day == nthWeekdayOfMonth(3, Calendar.MONDAY, year, month)) isHoliday = true;

                break;
            case Calendar.FEBRUARY:
                if (day == nthWeekdayOfMonth(3, Calendar.MONDAY, year, month)) isHoliday = true;

                break;
            case Calendar.MAY:
                // May has 31 days, so a Monday whose day plus 7 is past 31 is the last Monday of
                // the month.
                if ((dow == Calendar.MONDAY) && ((day + 7 > 31) || (day == 25)))
                    isHoliday = true;

                break;
            case Calendar.JULY:
                // 04 is an octal literal with the value 4.
                if ((day == 04))
                    isHoliday = true;

                break;
            case Calendar.SEPTEMBER:
                if (day == nthWeekdayOfMonth(1, Calendar.MONDAY, year, month)) isHoliday = true;

                break;
            case Calendar.OCTOBER:
                if (day == nthWeekdayOfMonth(2, Calendar.MONDAY, year, month))
                    isHoliday = true;

                break;
            case Calendar.NOVEMBER:
                // Matches the 11th, the fourth Thursday, and the day after that Thursday.
                if ((day == 11) || (day == nthWeekdayOfMonth(4, Calendar.THURSDAY, year, month)) || (day == (nthWeekdayOfMonth(4, Calendar.
                    THURSDAY, year, month) + 1)))
                    isHoliday = true;

                break;
            case Calendar.DECEMBER:
                if ((day == 25))
                    isHoliday = true;

                break;
        }

        return (isHoliday);
    }

    /**
     * Expects hour on the 0 to 23 scale. Hours 0 and 12 both print as 12, and hour 12 or later
     * gets PM: hour 0, minute 5 gives "12:05 AM"; hour 13, minute 30 gives "01:30 PM".
     */
    public static String formatHourMinute(int hour, int minute) {

        int hr = hour % 12;
        if (hr == 0) hr = 12;
        StringBuffer time = new StringBuffer();
        String ap = "AM";
        if (hour >= 12) {
            ap = "PM";
        }

        if (hr < 10)
            time.append("0");

        time.append(hr).append(":");

        if (minute < 10)
            time.append("0");

        time.append(minute).append(SPACE).append(ap);

        return time.toString();
    }

    public static String formatTime(long time) {

        // A time of exactly 0 ms gives an empty string rather than a clock time.
        if (time == 0L) return "";

        Date dt = new Date(time);

        return formatHourMinute(dt.getHours(), dt.getMinutes());
    }


    /**
     * Returns the instant at hour:minutes today, found by adding or subtracting the gap from the
     * current clock. The seconds and milliseconds of now carry into the result.
     */
    public static long resolveTime(int hour, int minutes) {

        long now = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());

        int hour24 = cal.get(Calendar.HOUR_OF_DAY);
        int minutes24 = cal.get(Calendar.MINUTE);

        long resolved_time = 0L;

        // Target hour at or after the current hour. When the target minutes are lower, an hour is
        // borrowed: at 14:50 a target of 16:20 gives hs 2 - 1 = 1 and ms 20 + 60 - 50 = 30, so now
        // plus 1h30m. At 14:50 a target of 14:20 gives hs -1 and ms 30, which is now minus 30
        // minutes.
        if (hour >= hour24) {

            int hs = hour - hour24;
            int ms = 0;

            if (minutes > minutes24) {
                ms = minutes - minutes24;
            } else if (minutes == minutes24) {
            } else {
                ms = minutes + 60 - minutes24;
                hs--;
            }

            resolved_time = now + (hs * MILLIS_PER_HOUR) + ms * MILLIS_PER_MINUTE;

        } else {

            // Target hour before the current hour. At 14:10 a target of 12:40 gives hs 2 - 1 = 1
            // and ms 10 + 60 - 40 = 30, so the result is now minus 1h30m.
            int hs = hour24 - hour;
            int ms = 0;

            if (minutes24 > minutes) {
                ms = minutes24 - minutes;
            } else if (minutes == minutes24) {
            } else {
                ms = minutes24 + 60 - minutes;
                hs--;
            }

            resolved_time = now - ((hs * MILLIS_PER_HOUR) + ms * MILLIS_PER_MINUTE);
        }

        return resolved_time;
    }

    /**
     * Takes a zero-based Calendar month constant. Any value not matched below, including
     * out-of-range numbers, falls through to the December default.
     */
    static String monthName(int month) {

        String name = "December";

        switch (month) {

            case Calendar.JANUARY:
                name = "January";
                break;
            case Calendar.FEBRUARY:
                name = "February";
                break;
            case Calendar.MARCH:
                name = "March";
                break;
            case Calendar.APRIL:
                name = "April";
                break;
            case Calendar.MAY:
                name = "May";
                break;
            case Calendar.JUNE:
                name = "June";
                break;
            case Calendar.JULY:
                name = "July";
                break;
            case Calendar.AUGUST:
                name = "August";
                break;
            case Calendar.SEPTEMBER:
                name = "September";
                break;
            case Calendar.OCTOBER:
                name = "October";
                break;
            case Calendar.NOVEMBER:
                name = "November";
                break;
        }

        return name;
    }

    /**
     * Same mapping as monthName but three-letter. Unmatched values give "Dec".
     */
    static String shortMonthName(int month) {

        String name = "Dec";

        switch (month) {

            case Calendar.JANUARY:
                name = "Jan";
                break;
            case Calendar.FEBRUARY:
                name = "Feb";
                break;
            case Calendar.MARCH:
                name = "Mar";
                break;
            case Calendar.APRIL:
                name = "Apr";
                break;
            case Calendar.MAY:
                name = "May";
                break;
            case Calendar.JUNE:
                name = "Jun";
                break;
            case Calendar.JULY:
                name = "Jul";
                break;
            case Calendar.AUGUST:
                name = "Aug";
                break;
            case Calendar.SEPTEMBER:
                name = "Sep";
                break;
            case Calendar.OCTOBER:
                name = "Oct";
                break;
            case Calendar.NOVEMBER:
                name = "Nov";
                break;
        }

        return name;
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value, Sunday being 1. Any value not listed, including
     * out-of-range ones, gives "Sunday".
     */
    static String dayName(int day) {

        String name = "Sunday";

        switch (day) {
            case Calendar.MONDAY:
                name = "Monday";
                break;
            case Calendar.TUESDAY:
                name = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                name = "Wednesday";
                break;
            case Calendar.THURSDAY:
                name = "Thursday";
                break;
            case Calendar.FRIDAY:
                name = "Friday";
                break;
            case Calendar.SATURDAY:
                name = "Saturday";
                break;
        }
        return name;
    }

    /**
     * Produces "<weekday> <month> <day>," followed by the year only when it differs from the
     * current year, then a space and the 12-hour time. There is no space between the comma and the
     * year.
     */
    public static String formatDateWithTime(long millis) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);

        StringBuffer buffer = new StringBuffer();
        buffer.append(formatDate(millis));
        buffer.append(",");
        Date nowDate = new Date(System.currentTimeMillis());
        int nowYear = nowDate.getYear();
        if (nowYear != cal.getTime().getYear()) {
            buffer.append(cal.get(Calendar.YEAR));
        }
        buffer.append(" ").append(formatTime(millis));

        return buffer.toString();
    }

    public static String formatDateWithTimeZone(long millis) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);

        return formatDateWithTime(millis) + " " + timeZoneAbbreviation();
    }

    public static String timeZoneAbbreviation() {

        StringBuffer buffer = new StringBuffer();

        Calendar cal = Calendar.getInstance();
        StringBuffer abrBuffer = new StringBuffer();
        // The long display name is requested in its daylight variant whenever the zone observes
        // daylight time at all, whatever the date.
        String tzDisplayName = cal.getTimeZone().getDisplayName(cal.getTimeZone().useDaylightTime(), TimeZone.LONG);
        if (tzDisplayName.startsWith(GMT_PREFIX))
            abrBuffer.append(tzDisplayName);
        else {
            // Takes the first letter, the letter after the first space and the letter after the
            // last space, so "Eastern Standard Time" gives "EST". With no space, indexOf returns
            // -1 and the first letter is used three times. With two words, the last two picks are
            // the same letter.
            abrBuffer.append(tzDisplayName.charAt(0));
            abrBuffer.append(tzDisplayName.charAt(tzDisplayName.indexOf(" ") + 1));
            abrBuffer.append(tzDisplayName.charAt(tzDisplayName.lastIndexOf(" ") + 1));
        }

        buffer.append(abrBuffer.toString().toUpperCase());

        return buffer.toString();
    }

    public static String formatDate(long time) {

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);

        StringBuffer ds = new StringBuffer();

        // Day of month is not zero-padded, and Calendar's zero-based MONTH feeds monthName
        // directly.
        ds.append(dayName(date.get(Calendar.DAY_OF_WEEK)))
                .append(" ").append(monthName(date.get(Calendar.MONTH)))
                .append(" ").append(date.get(Calendar.DATE));

        return ds.toString();
    }

    public static String formatDateWithYear(long time) {

        StringBuffer ds = new StringBuffer();

        ds.append(formatDate(time));

        // Unlike formatDateWithTime, a space follows the comma and the year is always appended.
        ds.append(",").append(" ");

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        ds.append(cal.get(Calendar.YEAR));

        return ds.toString();
    }

    // Day of the month on which the x-th given weekday of the month falls.
    private static int nthWeekdayOfMonth(int x, int day, int year, int month) {

        // Reads the weekday of the 1st. When the wanted weekday comes earlier in the week than the
        // 1st, the formula moves ahead to the next week. For a month starting Wednesday (4), the
        // first Monday (2) gives 3 + 6 - 3 = 6. For a month starting Monday (2), the fourth
        // Thursday (5) gives 21 + 5 - 1 = 25.
        GregorianCalendar c = new GregorianCalendar(year, month, 1);

        int monthStartDay = c.get(GregorianCalendar.DAY_OF_WEEK);

        int offset;
        boolean useSameDay = monthStartDay <= day;
        if (!useSameDay) offset = day + 1;
        else offset = day;

        return (((x - 1) * 7) + offset) + (useSameDay ? 0 : 6) - (monthStartDay - 1);
    }

    /**
     * Compares day, month and year of the given instant with the current moment, both in the
     * default zone, so any time of day on the current date matches.
     */
    public static boolean isToday(long time) {

        Date today = new Date(time);
        Date date = Calendar.getInstance().getTime();

        if ((today.getDate() == date.getDate()) && (today.getMonth() == date.getMonth())
                && (today.getYear() == date.getYear()))
            return true;
        else
            return false;
    }

    public static boolean isTomorrow(long time) {

        // Shifts the instant back by a fixed 86,400,000 ms and checks whether that falls on the
        // current date.
        return isToday(time - (1 * 24 * 3600 * 1000));
    }

    public static boolean isYesterday(long time) {

        // Shifts forward by a fixed 86,400,000 ms, the mirror of isTomorrow.
        return isToday(time + (1 * 24 * 3600 * 1000));
    }

    /**
     * True when both instants fall on the same calendar date in the default zone, whatever their
     * times of day.
     */
    public static boolean isSameDay(long time1, long time2) {

        Date date1 = new Date(time1);
        Date date2 = new Date(time2);

        boolean isYear = date1.getYear() == date2.getYear();
        boolean isMonth = date1.getMonth() == date2.getMonth();
        boolean isDay = date1.getDate() == date2.getDate();

        return isDay && isMonth && isYear;
    }

    public static String formatShortDate(long time) {
        // A new formatter is built on each call, so no instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        return sdf.format(new Date(time));
    }

    public static String formatDateTimeAmPm(long currentTime) {

        Calendar timestamp = Calendar.getInstance();
        timestamp.setTimeInMillis(currentTime);

        // Calendar.MONTH is zero-based, hence the + 1. Month and day are not zero-padded, but the
        // hour and minute below are.
        String startDate = "" + (timestamp.get(Calendar.MONTH) + 1) + "/"
                + timestamp.get(Calendar.DATE) + "/" + timestamp.get(Calendar.YEAR) + " ";

        // HOUR runs 0 to 11, so 0 becomes 12. With AM_PM equal to 0 meaning AM, 13:05 prints as
        // "01:05 PM".
        int startHour = timestamp.get(Calendar.HOUR);

        if (startHour == 0)
            startHour = 12;

        if (startHour >= 10)
            startDate += startHour + ":";
        else
            startDate += "0" + startHour + ":";

        if (timestamp.get(Calendar.MINUTE) >= 10)
            startDate += "" + timestamp.get(Calendar.MINUTE);
        else
            startDate += "0" + timestamp.get(Calendar.MINUTE);


        startDate += " ";
        if (timestamp.get(Calendar.AM_PM) == 0)
            startDate += "AM";
        else
            startDate += "PM";

        return startDate;

    }

    public static String formatIsoDateTime(long currentTime) {
        // 24-hour pattern, formatted in the default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(currentTime));
    }

    public static long startOfMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();   //this takes current date
        Date timestamp = null;

        try {
            c.set(Calendar.DATE, 1);  //first day of the month
            // Formatting to yyyy-MM-dd and parsing it back drops the time of day, giving local
            // midnight on the 1st of the current month.
            timestamp = sdf.parse(sdf.format(c.getTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp.getTime();
    }

    public static long startOfWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH");
        Calendar c = Calendar.getInstance();   //this takes current date

        try {
            // The first day of the week comes from the default locale. Parsing with the
            // "yyyy-MM-dd HH" pattern reads the date and the hour "00" and does not need the
            // remaining ":00:00" text, so the result is midnight on that day.
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            c.setTime(sdf1.parse(sdf.format(c.getTime()) + " 00:00:00"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c.getTimeInMillis();
    }

    public static long startOfToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        // If the round trip through the formatter throws, the current instant is returned
        // unchanged.
        Date timestamp = d;

        try {
            timestamp = sdf.parse(sdf.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp.getTime();
    }

    /**
     * Divisions truncate, and hours are not wrapped, so they can exceed two digits. For example,
     * 3,725,000 ms gives 3725 s, 62 min and 1 h, which prints as "01Hr,02Mn,05". The seconds part
     * has no unit suffix.
     */
    public static String formatDuration(long duration, boolean showSeconds) {
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        StringBuffer formatted = new StringBuffer();
        formatted.append(twoDigits(hours) + "Hr");
        formatted.append(",");
        formatted.append(twoDigits(minutes % 60) + "Mn");
        if (showSeconds) {
            formatted.append(",");
            formatted.append(twoDigits(seconds % 60));
        }

        return formatted.toString();
    }

    public static String formatDurationWithSeconds(long duration) {
        return formatDuration(duration, true);
    }

    public static String formatDurationShort(long duration) {

        String formatted = formatDuration(duration, false);

        // handle case when duration is less than 1 min.
        if (formatted.equalsIgnoreCase("00Hr,00Mn") && duration > 0)
            formatted = "less than 1 min";

        return formatted;
    }

    /**
     * Pads values 0 to 9 to two digits and appends larger values unchanged.
     */
    static String twoDigits(long num) {
        StringBuffer digits = new StringBuffer();
        if (num == 0) {
            digits.append("00");
        } else if (num < 10) {
            digits.append("0");
            digits.append(num);
        } else {
            digits.append(num);
        }

        return digits.toString();
    }

    public static String formatElapsed(long time) {

        long mins = (time / 1000) / 60;
        StringBuffer buffer = new StringBuffer();

        // Only more than 60 whole minutes uses the hour form, so exactly 60 prints "60 mins". 125
        // minutes gives "2hours 5mins"; 61 minutes gives "1hour 1min ".
        if (mins > 60) {

            long hrs = mins / 60;
            mins = mins % 60;

            if (hrs > 1)
                buffer.append(hrs + "hours ");
            else
                buffer.append(hrs + "hour ");

            if (mins > 1)
                buffer.append(mins + "mins");
            else
                buffer.append(mins + "min ");

        } else {

            // 0 ms gives "0", under a minute gives "less than 1 min", and the plural "s" is added
            // only above one minute, as in "45 mins".
            if (time == 0)
                buffer.append("0");
            else if (mins < 1)
                buffer.append("less than 1 min");
            else
                buffer.append(mins + " min");

            if (mins > 1)
                buffer.append("s");
        }

        return buffer.toString();
    }

    /**
     * Gives "hh:mm AM Mon dd,year". The month is a zero-based Calendar constant and the day is
     * zero-padded, so hour 9, minute 5, Calendar.MARCH and day 4 start "09:05 AM Mar 04,".
     */
    public static String formatDateParts(int year, int month, int day,
                                         int hour, int minute) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(formatHourMinute(hour, minute));

        buffer.append(" " + shortMonthName(month));

        if (day < 10)
            buffer.append(" 0" + day);
        else
            buffer.append(" " + day);


        return buffer.append("," + year).toString();
    }

    public static String formatDateTimeText(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);

        // HOUR_OF_DAY is passed because formatHourMinute expects a 0 to 23 hour.
        return formatDateParts(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DATE), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
    }


    /**
     * Month is zero-based as in Calendar.
     */
    public static long toMillis(int year, int month, int date, int hourOfDay,
                                int minute) {

        Calendar calendar = Calendar.getInstance();
        // This set call leaves the MILLISECOND field alone, so the result's millisecond part comes
        // from the clock when getInstance was called.
        calendar.set(year, month, date, hourOfDay, minute, 0);

        return calendar.getTimeInMillis();
    }

    public static String currentTimeString() {
        Calendar c = Calendar.getInstance();
        // The fields are not padded, so 9:05:03 prints as "9:5:3".
        return "" + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)
                + ":" + c.get(Calendar.SECOND);
    }

    /**
     * Hours are not wrapped at 24. For example, 90,061,000 ms gives 90061 s, 1501 min and 25 h,
     * which prints as "25:01:01".
     */
    public static String formatDurationHms(long millis) {

        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        StringBuffer formatted = new StringBuffer();
        formatted.append(twoDigits(hours));
        formatted.append(":");
        formatted.append(twoDigits(minutes % 60));
        formatted.append(":");
        formatted.append(twoDigits(seconds % 60));

        return formatted.toString();
    }
}
