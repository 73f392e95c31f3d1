/*
 * Holds a maximum lesson count and a study start date as a Date.
 */
package com.pridato.yuns.model;

import java.util.Date;

public class SchoolConfig {

    /**
     * school_id : js
     * lesson_max_num : 8
     * study_open_date : 2014-09-09
     * config_version : 1404292586
     */

    public int lesson_max_num;
    public Date study_open_date;
}
