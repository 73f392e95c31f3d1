package com.pridato.yuns.model;

import java.util.Date;

public class University {
    /**
     * id : 1
     * code : js
     * name : 集美大学
     * lesson_max_num : 8
     * study_open_date : 2015-02-09
     */

    public int id;
    /**
     * A short school key such as js, separate from the numeric id.
     */
    public String code;
    public String name;
    public int lesson_max_num;

    public Date study_open_date;


}
