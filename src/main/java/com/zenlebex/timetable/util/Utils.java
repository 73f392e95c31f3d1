package com.zenlebex.timetable.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.UnsupportedEncodingException;

/**
 * Assorted helpers for screens.
 */
public class Utils {

    /**
     * How long ago the time was, e.g. "5分钟前" or "2天前"; older times show as a date.
     *
     * @param millis a time in milliseconds (callers multiply the server's seconds by 1000)
     */
    public static CharSequence getRelativeTimeSpanString(Context context, long millis) {
        long now = System.currentTimeMillis();
        if (now - millis >= 0 && now - millis < DateUtils.MINUTE_IN_MILLIS) {
            return "刚刚";
        }
        return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    /**
     * The part of str whose bytes, encoded in charset, lie between byte offsets start and end. A
     * character is never cut: one that does not fit wholly is left out. In UTF-8 a Chinese
     * character counts 3 bytes, so (s, 0, 30, "UTF-8") keeps at most 10 Chinese or 30 Latin
     * characters.
     */
    public static String subStringWithChinese(String str, int start, int end, String charset)
            throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int offset = 0;
        int i = 0;
        while (i < str.length() && offset < end) {
            int n = Character.charCount(str.codePointAt(i));
            String ch = str.substring(i, i + n);
            int len = ch.getBytes(charset).length;
            if (offset >= start && offset + len <= end) {
                sb.append(ch);
            }
            offset += len;
            i += n;
        }
        return sb.toString();
    }

    /**
     * An id of the device: the IMEI where the phone gives it, otherwise the ANDROID_ID (newer
     * Android versions give the IMEI to system apps only).
     */
    public static String getDeviceID(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
