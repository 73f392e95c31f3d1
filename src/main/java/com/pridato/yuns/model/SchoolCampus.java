/*
 * Holds a campus's id, name and list of SchoolSection timetable entries. It converts that
 * timetable into SectionTime objects, one for each section.
 */
package com.pridato.yuns.model;

import com.zenlebex.timetable.model.SectionTime;

import java.util.ArrayList;
import java.util.List;

public class SchoolCampus {


    /**
     * id : 3
     * name : 十一教学点
     * timetable : [{"section":"1","start_time":"08:00","end_time":"10:00"},{"section":"2","start_time":"10:10","end_time":"12:10"},{"section":"3","start_time":"13:30","end_time":"15:30"},{"section":"4","start_time":"15:40","end_time":"17:40"},{"section":"5","start_time":"18:40","end_time":"20:00"}]
     */

    public int id;

    public String name;
    public List<SchoolSection> timetable;

    /**
     * Returns only the name, for example "十一教学点".
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Returns null, not an empty list, when timetable is null or empty. Otherwise it returns one
     * SectionTime per SchoolSection in the same order. For example, section 1 running 08:00 to
     * 10:00 becomes a SectionTime with section 1 and those start and end strings.
     */
    public List<SectionTime> transfrormAndGetTimeTable() {
        List<SectionTime> sectionTimes = null;
        if (timetable != null && !timetable.isEmpty()) {
            sectionTimes = new ArrayList<>();

            for (SchoolSection schoolSection : timetable) {
                SectionTime sectionTime = new SectionTime();
                // The section number is copied directly, while both time strings go through the
                // SectionTime setters.
                sectionTime.section = schoolSection.section;
                sectionTime.setStartTime(schoolSection.start_time);
                sectionTime.setEndTime(schoolSection.end_time);

                sectionTimes.add(sectionTime);
            }
        }
        return sectionTimes;
    }

}
