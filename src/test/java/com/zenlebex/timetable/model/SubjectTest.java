/*
 * Checks the timetable model's date and ordering rules under Robolectric, using the real subject
 * provider. Subjects are stored through Subjects.addSubject and read back by week and weekday.
 * Date helpers are tested on fixed 2015 dates and on dates relative to now. Section times are
 * parsed from JSON and exams are sorted and labelled. Because several checks are relative to the
 * current clock, the helpers build dates from today's calendar.
 */
package com.zenlebex.timetable.model;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

import com.alibaba.fastjson.JSON;
import com.zenlebex.timetable.provider.Subjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The timetable's rules: which subjects a day shows, weekdays and term weeks, section times, days until an exam. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    /**
     * Stores a subject through the same provider call the app uses; the tests pass flag 0 for
     * subjects that meet every week in their range.
     */
    private static void store(String name, int weekday, int weekFrom, int weekTo, int flag, int from, int to) {
        Subject s = new Subject();
        s.name = name;
        s.weekday = weekday;
        s.weekFrom = weekFrom;
        s.weekTo = weekTo;
        s.oddEvenFlag = flag;
        s.sectionFrom = from;
        s.sectionTo = to;
        Subjects.addSubject(RuntimeEnvironment.getApplication(), s);
    }

    /**
     * Gives the names of one day's subjects, in the order the provider returns them, as a list
     * string such as "[单周, 全周]".
     */
    private static String day(int week, int weekday) {
        List<String> names = new ArrayList<>();
        for (Subject s : Subjects.getSubjectsByWeekWeekday(RuntimeEnvironment.getApplication(), week, weekday)) {
            names.add(s.name);
        }
        return names.toString();
    }

    /**
     * Only the hour and minute are set, so seconds and milliseconds stay those of the current
     * moment.
     */
    private static Date daysFromToday(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    /**
     * Uses noon of the target day so that the formatted string is always that calendar day.
     */
    private static String date(int days) {
        return Dates.formatDate(daysFromToday(days, 12, 0));
    }

    private static Exam exam(String name, String date, String startTime) {
        Exam exam = new Exam();
        exam.setName(name);
        exam.setDate(date);
        exam.setStartTime(startTime);
        return exam;
    }

    @Test
    public void aDayShowsTheSubjectsOfItsWeekRangeWeekdayAndWeekFlagInSectionOrder() {
        // Week 3 is odd: it shows 单周 (sections 1-2) and 全周 (3-4) but not 双周 or 后八周, which starts
        // at week 9, so the expected list is in section order. Week 17 is past every subject's
        // last week and shows nothing.
        store("全周", 0, 1, 16, 0, 3, 4);
        store("单周", 0, 1, 16, Subject.WEEK_FLAG_ODD, 1, 2);
        store("双周", 0, 2, 16, Subject.WEEK_FLAG_EVEN, 5, 6);
        store("后八周", 0, 9, 16, 0, 7, 8);
        store("周二", 1, 1, 16, 0, 1, 2);
        assertEquals("[单周, 全周]", day(3, 0));
        assertEquals("[全周, 双周]", day(4, 0));
        assertEquals("[单周, 全周, 后八周]", day(9, 0));
        assertEquals("[全周, 双周, 后八周]", day(16, 0));
        assertEquals("[]", day(17, 0));
        assertEquals("[周二]", day(1, 1));
        Context context = RuntimeEnvironment.getApplication();
        // Week 4, weekday 0 holds 全周 (3-4) and 双周 (5-6). The result has two ranges with the second
        // starting at 5, so adjacent ranges are kept apart rather than merged.
        List<IntRange> used = Subjects.getUsedSectionRange(context, 4, 0);
        assertEquals(2, used.size());
        assertEquals(5, used.get(1).from);
    }

    @Test
    public void weekdaysCountFromMondayAndTermWeeksFromOne() {
        // 2015-09-07 is a Monday and 2015-09-13 a Sunday, so weekday 0 is Monday and 6 is Sunday.
        assertEquals(0, Dates.weekdayOf(Dates.dateOf("2015-09-07")));
        assertEquals(6, Dates.weekdayOf(Dates.dateOf("2015-09-13")));
        assertEquals("一", DayOfWeek.Of(0).getChineseName());
        Date start = Dates.dateOf("2015-09-09");
        // The start date, Wednesday 09-09, falls in week 1, so weekday 0 of week 1 is the Monday
        // two days earlier; weekday 2 of week 2 is the Wednesday a week after the start.
        assertEquals("2015-09-07", Dates.formatDate(Dates.dateOfWeek(start, 1, 1, 0)));
        assertEquals("2015-09-16", Dates.formatDate(Dates.dateOfWeek(start, 1, 2, 2)));
        // terms whose weeks begin on Sunday: that Sunday is the first day of week 1
        assertEquals("2015-09-06", Dates.formatDate(Dates.dateOfWeek(start, 7, 1, 6)));
        // A date in the current week gives week 1, a date a week back gives week 2, and a date a
        // week ahead gives 0.
        assertEquals(1, Dates.weeksSince(new Date(), 1));
        assertEquals(2, Dates.weeksSince(daysFromToday(-7, 12, 0), 1));
        assertEquals(0, Dates.weeksSince(daysFromToday(7, 12, 0), 1));
    }

    @Test
    public void sectionTimesSortBySectionAndGiveTheClassTimeOfASubject() {
        // The entries arrive out of order and with unpadded hours; the result is sorted by
        // section, and section 3 ends (9:45) before it starts (10:00).
        List<SectionTime> times = SectionTime.createTimeTable(JSON.parseArray("[{section:2,startTime:'08:55',"
                + "endTime:'09:40'},{section:1,startTime:'8:00',endTime:'8:45'},{section:3,startTime:'10:00',endTime:'9:45'}]"));
        SparseArrayCompat<SectionTime> map = new SparseArrayCompat<>();
        for (int i = 0; i < times.size(); i++) {
            assertEquals(i + 1, times.get(i).section);
            map.put(times.get(i).section, times.get(i));
        }
        assertFalse(times.get(1).isInvalid());
        assertTrue(times.get(2).isInvalid());
        Subject s = new Subject();
        s.sectionFrom = 1;
        s.sectionTo = 2;
        // Sections 1 to 2 span the start of section 1 and the end of section 2, and each time
        // keeps the text it was given.
        assertEquals("8:00-09:40", s.classTimeRange(map));
        s.sectionTo = 4;
        // There is no section 4 in the map, so the range falls back to the section numbers.
        assertEquals("1-4节", s.classTimeRange(map));
    }

    @Test
    public void daysUntilAnExamAreCalendarDaysAndOrderTheExams() {
        // A string that cannot be read as a date counts as Integer.MAX_VALUE days away.
        assertEquals(0, Dates.daysSinceNow(date(0)));
        assertEquals(1, Dates.daysSinceNow(date(1)));
        assertEquals(-1, Dates.daysSinceNow(date(-1)));
        assertEquals(Integer.MAX_VALUE, Dates.daysSinceNow("下周"));
        // The two times are only two minutes apart, yet they count as one day because they fall on
        // different calendar days.
        assertEquals(1, Dates.daysBetween(daysFromToday(0, 23, 59), daysFromToday(1, 0, 1)));

        // Clock times come before section numbers on the same day.
        List<Exam> exams = new ArrayList<>(Arrays.asList(exam("三四节", date(2), "3-4节"), exam("已考", date(-3), "9:00"), exam("未定", null, null),
                exam("下午", date(2), "14:00"), exam("上午", date(2), "8:00"), exam("明天", date(1), "9:00"),
                exam("早已考", date(-10), "9:00")));
        // The expected order is upcoming exams first, by day and then by time, where clock times
        // come before a section text. Undated exams follow, and past exams come last, the more
        // recent one first.
        Collections.sort(exams);
        List<String> names = new ArrayList<>();
        for (Exam exam : exams) {
            names.add(exam.getName() + exam.daysLabel());
        }
        // The labels are "明" for tomorrow, the day count for later days, "？" for no date and "结"
        // for past exams.
        assertEquals("[明天明, 上午2, 下午2, 三四节2, 未定？, 已考结, 早已考结]", names.toString());
    }
}
