/*
 * Holds one timetable section: its int number and its start and end times as strings such as
 * "14:30".
 */
package com.pridato.yuns.model;

public class SchoolSection {
    /**
     * section : 3
     * start_time : 14:30
     * end_time : 16:00
     */

    public int section;
    public String start_time;
    public String end_time;

}
