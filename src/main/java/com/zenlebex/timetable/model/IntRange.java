package com.zenlebex.timetable.model;

/**
 * An inclusive range of two ints, such as the sections a subject takes.
 */
public class IntRange {
    public final int from;
    public final int to;

    public IntRange(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
