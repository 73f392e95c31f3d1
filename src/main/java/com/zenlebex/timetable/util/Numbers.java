/*
 * Tests parity: n % 2 is 0 for zero and for even negatives too.
 */
package com.zenlebex.timetable.util;

/**
 * Number helpers.
 */
public class Numbers {

    public static boolean isEven(int n) {
        return n % 2 == 0;
    }
}
