package com.zenlebex.timetable.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.model.Login;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the timetable. Dates are "yyyy-MM-dd" strings, times "H:mm", and weekdays are
 * 0-based from Monday (0 = Monday .. 6 = Sunday). Day counts are calendar days in the local time
 * zone, so the time of day never changes them.
 */
public class Dates {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setLenient(false);
        return format;
    }

    /**
     * The local calendar day of the date as a day number, so two dates of the same day give the
     * same number and the next day gives one more.
     */
    private static long dayNumber(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / MILLIS_PER_DAY;
    }

    /**
     * Whole days from the first date to the second; negative when the second is earlier.
     */
    public static int daysBetween(Date from, Date to) {
        return (int) (dayNumber(to) - dayNumber(from));
    }

    /**
     * Days from today until the date: 0 today, 1 tomorrow, negative once it has passed.
     * Integer.MAX_VALUE when the date cannot be parsed.
     */
    public static int daysSinceNow(String date) {
        Date d = parseDateOrNull(date);
        if (d == null) {
            return Integer.MAX_VALUE;
        }
        return daysBetween(new Date(), d);
    }

    /**
     * Parses "yyyy-MM-dd". A string of digits only is read as epoch milliseconds, which is how
     * fastjson writes a Date (BaseSchool.toJson). Null when it cannot be read.
     */
    @Nullable
    public static Date parseDateOrNull(String date) {
        if (Str.isEmpty(date)) {
            return null;
        }
        String s = date.trim();
        if (s.matches("\\d{9,}")) {
            return new Date(Long.parseLong(s));
        }
        try {
            return dateFormat().parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Like parseDateOrNull, but today's date is returned when the string cannot be read.
     */
    @NonNull
    public static Date parseDate(String date) {
        Date d = parseDateOrNull(date);
        return d == null ? new Date() : d;
    }

    /**
     * The date of a "yyyy-MM-dd" string, or null.
     */
    @Nullable
    public static Date dateOf(String date) {
        return parseDateOrNull(date);
    }

    /**
     * "yyyy-MM-dd"; null gives null.
     */
    public static String formatDate(Date date) {
        return date == null ? null : dateFormat().format(date);
    }

    /**
     * "2015-01-12" gives "1月12日". A string that is not a date comes back unchanged, null as "".
     */
    public static String shortDateOf(String date) {
        Date d = parseDateOrNull(date);
        if (d == null) {
            return Str.nullToEmpty(date);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     * Today's weekday, 0 = Monday .. 6 = Sunday.
     */
    public static int todayOfWeek() {
        return weekdayOf(new Date());
    }

    /**
     * The weekday of the date, 0 = Monday .. 6 = Sunday.
     */
    public static int weekdayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar counts Sunday = 1 .. Saturday = 7
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * The place of a weekday inside a term week. Weeks start on Monday when firstWeekday is 1, and
     * on Sunday when it is 7: then Sunday is place 0 and Monday place 1.
     */
    public static int positionInWeek(int weekday, int firstWeekday) {
        return firstWeekday == 7 ? (weekday + 1) % 7 : weekday;
    }

    /**
     * The first day of the term week that holds the date.
     */
    private static Date startOfWeek(Date date, int firstWeekday) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -positionInWeek(weekdayOf(date), firstWeekday));
        return c.getTime();
    }

    /**
     * The term week of today, counted from 1 for the week that holds the start day. Weeks start
     * on Monday (firstWeekday 1) or Sunday (7). Before the start week it is 0 or less.
     */
    public static int weeksSince(Date start, int firstWeekday) {
        int days = daysBetween(startOfWeek(start, firstWeekday), new Date());
        return (int) Math.floor(days / 7.0) + 1;
    }

    /**
     * The date of a weekday (0 = Monday) in a term week (1 = the week of the start day).
     */
    public static Date dateOfWeek(Date start, int firstWeekday, int week, int weekday) {
        Calendar c = Calendar.getInstance();
        c.setTime(startOfWeek(start, firstWeekday));
        c.add(Calendar.DAY_OF_MONTH, (week - 1) * 7 + positionInWeek(weekday, firstWeekday));
        return c.getTime();
    }

    /**
     * Days from today until the weekday of the term week, using the user's term start day and
     * first weekday: 0 today, 1 tomorrow, negative when it has passed.
     */
    public static int getDaysFromWeek(Context context, int week, int weekday) {
        LoginBase login = Login.getLogin(context);
        Date date = dateOfWeek(login.getStartDay(), login.getFirstWeekday(), week, weekday);
        return daysBetween(new Date(), date);
    }

    /**
     * Reads "H:mm" or "HH:mm" (spaces around are ignored, so " 9:05" works). Null when the string
     * is not such a time.
     */
    @Nullable
    public static ClassTime classTimeOf(String time) {
        if (Str.isEmpty(time)) {
            return null;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return null;
            }
            return new ClassTime(hour, minute);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
