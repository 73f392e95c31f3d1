/*
 * Holds a user's school placement as paired ids and names for campus, college, major and
 * university, plus the start year as an int.
 */
package com.pridato.yuns.model;

public class UserInfoUniversity {

    /**
     * "campus_id":4,
     * "campus_name":"理工校区",
     * "college_id":3,
     * "college_name":"计算机与信息工程学院",
     * "major_id":102,
     * "major_name":"计算机科学与技术(理工校区)",
     * "start_year":2012,
     * "university_id":10,
     * "university_name":"集美大学",
     * "university_code":"js"
     */

    public int campus_id;
    public String campus_name;
    public int college_id;
    public String college_name;
    public int major_id;
    public String major_name;
    public int start_year;
    public int university_id;
    public String university_name;

}
