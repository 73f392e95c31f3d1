package com.zenlebex.timetable.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Array and list conversions.
 */
public class ArrayUtils {

    /** A new list with the items of the collection, in its iteration order. */
    public static <T> List<T> list(Collection<T> items) {
        return new ArrayList<T>(items);
    }

    /** The numbers as strings, e.g. for the selection arguments of a query. */
    public static String[] toStringArray(int... values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        return strings;
    }
}
