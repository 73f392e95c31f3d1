package com.zenlebex.timetable.widget;

/**
 * The weeks and weekday of a lesson as the pickers edit them: weeks weekFrom..weekTo, weekday
 * 0 = Monday .. 6 = Sunday, weekFlag 0 every week, 1 odd weeks, 2 even weeks.
 */
public class ClassDay {
    public int weekFrom;
    public int weekTo;
    public int weekday;
    public int weekFlag;
}
