/*
 * Holds a school's setup data (university, enrollment years, campuses and colleges) and derives
 * two lists from it. getEnrollYears turns start_year into EnrollYear objects, and falls back to a
 * six-year window ending at the current year. getSchoolMajors flattens every college's majors into
 * one list and sets each major's ownCollege link along the way.
 */
package com.pridato.yuns.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Schoolnfo {
    /**
     * start_year : [2014,2015,2016]
     * university : {"id":10,"name":"集美大学","code":"js","lesson_max_num":8,"study_open_date":"2014-09-09"}
     * campus : [{"id":3,"name":"末广校区","timetable":[{"section":"1","start_time":"08:00","end_time":"10:00"},{"section":"2","start_time":"10:10","end_time":"12:10"},{"section":"3","start_time":"13:30","end_time":"15:30"},{"section":"4","start_time":"15:40","end_time":"17:40"},{"section":"5","start_time":"18:40","end_time":"20:00"}]},{"id":4,"name":"理工校区","timetable":[{"section":"1","start_time":"08:20","end_time":"10:00"},{"section":"2","start_time":"10:20","end_time":"12:00"},{"section":"3","start_time":"14:00","end_time":"15:40"},{"section":"4","start_time":"15:50","end_time":"17:30"},{"section":"5","start_time":"18:00","end_time":"19:40"}]}]
     * college : [{"id":3,"name":"计算机与信息工程学院","major":[{"id":76,"name":"通信工程"},{"id":86,"name":"电气工程及其自动化"},{"id":87,"name":"电子信息科学与技术"},{"id":88,"name":"电子信息工程"},{"id":94,"name":"自动化"},{"id":95,"name":"计算机科学与技术"},{"id":96,"name":"电子信息工程（华侨生）"},{"id":97,"name":"通信工程 （理工校区）"},{"id":98,"name":"电气工程及其自动化(理工校区)"},{"id":99,"name":"电子信息科学与技术(理工校区)"},{"id":100,"name":"电子信息工程(理工校区)"},{"id":101,"name":"自动化(理工校区)"},{"id":102,"name":"计算机科学与技术(理工校区)"},{"id":103,"name":"电子信息工程（理工校区华侨生）"}]}]
     */

    public University university;
    public List<Integer> start_year;
    public List<SchoolCampus> campus;
    public List<College> college;

    /**
     * Only a null start_year triggers the fallback. An empty list yields an empty result, not the
     * six-year window.
     */
    public List<EnrollYear> getEnrollYears() {
        List<EnrollYear> enrollYears = new ArrayList<>();
        if (this.start_year == null) {
            //如果没有，则添加最近6年
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Reads the year from the device clock, so for a current year Y the list is Y-5 up
            // through Y: six entries in ascending order.
            int current = calendar.get(Calendar.YEAR);
            enrollYears.add(new EnrollYear(current - 5));
            enrollYears.add(new EnrollYear(current - 4));
            enrollYears.add(new EnrollYear(current - 3));
            enrollYears.add(new EnrollYear(current - 2));
            enrollYears.add(new EnrollYear(current - 1));
            enrollYears.add(new EnrollYear(current));
        } else {
            // Keeps the given order and any duplicate years.
            for (Integer i : this.start_year) {
                enrollYears.add(new EnrollYear(i));
            }
        }
        return enrollYears;
    }

    /**
     * Throws NullPointerException if college is null or any college's major list is null. The
     * result lists majors in college order, then in their order within each college.
     */
    public List<SchoolMajor> getSchoolMajors() {
        List<SchoolMajor> majors = new ArrayList<>();
        for (College college : this.college) {
            // Sets ownCollege on the same SchoolMajor objects that college.major holds, so calling
            // this again just rewrites the same links.
            for (SchoolMajor sm : college.major) sm.ownCollege = college;
            // addAll copies references, so the returned list shares its SchoolMajor objects with
            // each college's major list.
            majors.addAll(college.major);
        }
        return majors;
    }

}
