/*
 * Maps a Volley request method constant to the name of its HTTP verb for log lines. A switch
 * covers each Request.Method constant, and any other int gets a generic label.
 */
package com.zenlebex.youjia.util;

import com.android.volley.Request;

/**
 * Readable names for log lines.
 */
public class DumpUtils {

    /** The HTTP verb of a Volley Request.Method value, e.g. 1 gives "POST". */
    public static String dumpVolleyMethod(int method) {
        switch (method) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                return "GET_OR_POST";
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            // An unknown value still gives a readable label with the raw number, e.g. 42 gives
            // METHOD(42), so a log line never fails on a method this switch lacks.
            default:
                return "METHOD(" + method + ")";
        }
    }
}
