package com.zenlebex.timetable.model;

/**
 * The sections (from..to, inclusive) of one weekday (0 = Monday .. 6 = Sunday).
 */
public class SectionRange {
    public int from;
    public int to;
    public int weekday;

    /**
     * "3-4节", or "3节" for a single section.
     */
    public CharSequence label() {
        return Subject.getSectionRangeLabel(from, to);
    }
}
