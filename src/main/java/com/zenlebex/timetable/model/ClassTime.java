package com.zenlebex.timetable.model;

/**
 * A clock time of day, as made by Dates.classTimeOf("H:mm").
 */
public class ClassTime {
    public int hour;
    public int minute;

    public ClassTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Minutes since midnight, so 9:05 gives 545.
     */
    public int totalMinutes() {
        return hour * 60 + minute;
    }
}
