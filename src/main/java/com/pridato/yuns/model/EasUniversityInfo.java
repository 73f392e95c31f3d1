/*
 * Holds a term's maximum lesson count, its study start date as a Date, and a semester label
 * string.
 */
package com.pridato.yuns.model;

import java.util.Date;

public class EasUniversityInfo {
    /**
     * lesson_max_num : 8
     * io_open_date : 2015-08-18
     * semester : 正方-2015-2016-1
     */

    public int lesson_max_num;
    public Date study_open_date;
    public String semester;

}
