/*
 * Holds one university's campuses, colleges and start years. It derives two flat lists from them:
 * enrollment years, with a fallback when none were sent, and every major linked to its college.
 * Each getter builds a new list on every call but sets ownCollege on the shared SchoolMajor
 * objects.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.College;
import com.pridato.yuns.model.EnrollYear;
import com.pridato.yuns.model.SchoolCampus;
import com.pridato.yuns.model.SchoolMajor;
import com.pridato.yuns.model.University;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SchoolResult extends BaseResult {

    public University university;
    public List<SchoolCampus> campus;
    public List<College> college;
    public List<Integer> start_year;

    /**
     * Returns the years in the order given. A start_year list that is empty but not null yields an
     * empty list, and each element must be non-null because intValue is called on it.
     */
    public List<EnrollYear> getEnrollYears() {
        List<EnrollYear> enrollYears = new ArrayList<>();
        if (start_year == null) {
            // 未返回入学年份时，默认取当前年份及之前五年
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int currentYear = calendar.get(Calendar.YEAR);
            // The fallback covers six years, oldest first: a current year Y gives Y-5 through Y.
            enrollYears.add(new EnrollYear(currentYear - 5));
            enrollYears.add(new EnrollYear(currentYear - 4));
            enrollYears.add(new EnrollYear(currentYear - 3));
            enrollYears.add(new EnrollYear(currentYear - 2));
            enrollYears.add(new EnrollYear(currentYear - 1));
            enrollYears.add(new EnrollYear(currentYear));
        } else {
            for (Integer startYear : start_year) {
                enrollYears.add(new EnrollYear(startYear.intValue()));
            }
        }
        return enrollYears;
    }

    public List<SchoolMajor> getSchoolMajors() {
        List<SchoolMajor> allSchoolMajors = new ArrayList<>();
        // The college list and every college.major must be non-null. Example: college A with
        // majors m1 and m2, then B with m3, gives [m1, m2, m3], with m1 and m2 pointing back to A.
        for (College college : this.college) {
            Iterator<SchoolMajor> iterator = college.major.iterator();
            while (iterator.hasNext()) {
                iterator.next().ownCollege = college;
            }
            allSchoolMajors.addAll(college.major);
        }
        return allSchoolMajors;
    }

}
