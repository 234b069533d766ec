package jp.co.melvabex.glay.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each call builds its own formatter because SimpleDateFormat instances must not be shared across
 * threads. Parsing and formatting both use the default time zone, so dates come back unchanged.
 */
public class TimeUtils {

    /**
     * @param oldTimeString {time in String} in "yyyy-MM-dd" format
     * @return "yyyy年" format
     */
    public static String convertToYear(final String oldTimeString) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
        try {
            // parse() reads only a leading match: "2020-01-05 10:00" parses as 2020-01-05.
            // Unparseable input is returned as is. A null argument is not a ParseException and is
            // not caught.
            Date date = sdfOld.parse(oldTimeString);
            SimpleDateFormat jst = new SimpleDateFormat("yyyy年");
            return jst.format(date);
        } catch (ParseException e) {
            return oldTimeString;
        }
    }

    /**
     * @param oldTimeString {time in String} in "yyyy-MM-dd" format
     * @return "yyyy/MM/dd" format
     */
    public static String convertDateWithSelectorFormat(final String oldTimeString) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
        try {
            Date date = sdfOld.parse(oldTimeString);
            SimpleDateFormat jst = new SimpleDateFormat("yyyy/MM/dd");
            return jst.format(date);
        } catch (ParseException e) {
            return oldTimeString;
        }
    }

    /**
     * @param oldTimeString {time in String} in "yyyy-MM-dd" format
     * @return "yyyy.MM.dd" format
     */
    public static String convertDateWithDottedFormat(final String oldTimeString) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
        try {
            Date date = sdfOld.parse(oldTimeString);
            SimpleDateFormat jst = new SimpleDateFormat("yyyy.MM.dd");
            return jst.format(date);
        } catch (ParseException e) {
            return oldTimeString;
        }
    }

    /**
     * @param oldTimeString {time in String} in "yyyy-MM-dd" format
     * @return "yyyy年MM月dd日" format
     */
    public static String convertDateWithJPFormat(final String oldTimeString) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
        try {
            Date date = sdfOld.parse(oldTimeString);
            SimpleDateFormat jst = new SimpleDateFormat("yyyy年MM月dd日");
            return jst.format(date);
        } catch (ParseException e) {
            return oldTimeString;
        }
    }

    /**
     * @param oldTimeDate {@link Date}
     * @return "yyyy-MM-dd" format
     */
    public static String convertDateWithDashFormat(final Date oldTimeDate) {
            SimpleDateFormat jst = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
            return jst.format(oldTimeDate);
    }

    /**
     * @param oldTimeString {time in String} in "yyyy-MM-dd" format
     * @return "yyyy/MM/dd(EEE)" format
     */
    public static String convertToDateWithDayOfWeek(final String oldTimeString) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdfOld.parse(oldTimeString);
            // EEE follows the device's default locale, so the day name changes with the device
            // language.
            SimpleDateFormat jst = new SimpleDateFormat("yyyy/MM/dd(EEE)");
            return jst.format(date);
        } catch (ParseException e) {
            return oldTimeString;
        }
    }

    /**
     * @param time "yyyy-MM-dd" in String format
     * @return date in {@link Date} format
     */
    public static Date changeStringToDate(String time) {
        // Returns null when parsing fails; callers must handle that.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param oldTimeString date in "yyyy-MM-dd HH:mm:ss" format
     * @return time in "HH:mm" format
     */
    public static String convertDateToTimeOnly(final String oldTimeString) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
        try {
            Date date = sdfOld.parse(oldTimeString);
            SimpleDateFormat jst = new SimpleDateFormat("HH:mm", Locale.JAPAN);
            return jst.format(date);
        } catch (ParseException e) {
            return oldTimeString;
        }
    }

    /**
     * @param days      get in # days (ex. 7 days)
     * @param timeStamp Timestamp
     * @return false if timestamp is within last N days
     */
    public static boolean checkIsLastNDays(int days, String timeStamp) {
        // timeStamp is seconds since the epoch. Non-numeric text throws NumberFormatException.
        long timestampNow = Long.parseLong(timeStamp);
        long value = (System.currentTimeMillis() / 1000L) - timestampNow;
        Log.d("AbsTimestamp", Math.abs(value) + "");
        // The long literal keeps the product in long arithmetic. Example: 7 days gives 604800
        // seconds.
        long nDaysTimestamp = days * 86400L;
        Log.d("7DayTimestamp", nDaysTimestamp + "");
        // Uses the absolute difference, so timestamps more than N days in the past or the future
        // both return true.
        return Math.abs(value) > nDaysTimestamp;
    }

    /**
     * Convert date time format from "yyyy-MM-dd HH:mm:ss" to "yyyy/MM/dd HH:mm"
     * @param oldDateTimeString
     * @return new string in form "yyyy/MM/dd HH:mm"
     */
    public static String convertDateTimeWithSelectorFormat(final String oldDateTimeString) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
        try {
            Date date = sdfOld.parse(oldDateTimeString);
            SimpleDateFormat jst = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            return jst.format(date);
        } catch (ParseException e) {
            return oldDateTimeString;
        }
    }

    /**
     * @param time "yyyy-MM-dd HH:mm:ss" in String format
     * @return date in {@link Date} format
     */
    public static Date changeDateTimeStringToDate(String time) {
        // Only this parser returns null for null input rather than passing it on.
        if (time == null) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     *
     * @param timestamp
     * @return date string in format "aHH:mm"
     */
    public static String getDateTimeString(Long timestamp) {
        // With Locale.JAPAN, "a" prints 午前 or 午後 while HH stays 24-hour, e.g. 午後15:30. The
        // timestamp is read as milliseconds since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("aHH:mm", Locale.JAPAN);
        return sdf.format(timestamp);
    }
}
