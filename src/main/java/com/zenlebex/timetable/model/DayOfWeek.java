package com.zenlebex.timetable.model;

/**
 * The weekdays as the timetable counts them: 0 = Monday .. 6 = Sunday.
 */
public enum DayOfWeek {
    MONDAY("一"), TUESDAY("二"), WEDNESDAY("三"), THURSDAY("四"), FRIDAY("五"), SATURDAY("六"), SUNDAY("日");

    private final String chineseName;

    DayOfWeek(String chineseName) {
        this.chineseName = chineseName;
    }

    /**
     * dow is 0-based from Monday.
     */
    public static DayOfWeek Of(int dow) {
        return values()[dow];
    }

    /**
     * "一" for Monday .. "日" for Sunday.
     */
    public String getChineseName() {
        return chineseName;
    }
}
