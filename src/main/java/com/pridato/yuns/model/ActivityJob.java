package com.pridato.yuns.model;

import java.util.List;

public class ActivityJob {

    /*            "created": 1460015754,
            "job_title": "宣传员",
            "tag": [
            "人少事情",
            "赚点有点人品"
            ],
            "job_id": "14",
            "total_join": 0,
            "people_num": "2",
            "salary": 3600,
            "salary_unit": "月",
            "district_name": "大学城"*/
    public long created;
    public String job_title;
    public String category_pic;
    public String job_id;
    public String total_join;
    public String people_num;
    public String url;
    /**
     * Salary, total_join and people_num are Strings even though the sample shows numbers, so parse
     * them before doing any arithmetic.
     */
    public String salary;
    public String salary_unit;
    public String district_name;

    public List<String> tag;
}
