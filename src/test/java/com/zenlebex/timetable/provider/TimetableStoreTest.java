/*
 * Checks that timetable data round-trips through the app's storage under Robolectric. Subjects go
 * through the Subjects provider helpers and exams through TimetableDatabaseHelper. Imports are fed
 * in the way the network layer would feed them: a JSON envelope passed to the result handler of a
 * Targets value. Scores are read straight from the content provider. Sign-in keys are checked
 * after the Login singleton is reset.
 */
package com.zenlebex.timetable.provider;

import android.content.Context;
import android.database.Cursor;

import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.model.ExamRemark;
import com.zenlebex.timetable.model.Score;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Subjects, exams and scores stored through the app's own code (and the academic import) come back as saved. */
@RunWith(RobolectricTestRunner.class)
public class TimetableStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the data in a success envelope and returns what the handler gives back; the tests
     * treat an empty string as a successful import.
     */
    private String importing(Targets target, String data) {
        return target.getResultHandler(context).handleResponse("{ok:true,data:" + data + "}");
    }

    @Test
    public void subjectComesBackFromTheProviderAsSaved() {
        Subject s = new Subject();
        s.name = "高等数学";
        s.teacherName = "张三";
        s.location = "A101";
        s.code = "MA101";
        s.weekday = 4;
        s.weekFrom = 2;
        s.weekTo = 10;
        s.oddEvenFlag = Subject.WEEK_FLAG_EVEN;
        s.sectionFrom = 5;
        s.sectionTo = 6;
        s.term = 2014151;
        s.yid = 1001;
        // The returned id is the key used by every later lookup, update and delete in this test.
        int id = Subjects.addSubject(context, s);
        Subject back = Subjects.getSubject(context, id);
        // Comparing the content values checks every stored column at once, not only the fields set
        // here.
        assertEquals(s.toContentValues(), back.toContentValues());
        back.location = "B202";
        Subjects.updateSubject(context, back);
        assertEquals("B202", Subjects.getSubject(context, id).location);
        // The delete reports one removed row, after which the lookup returns null.
        assertEquals(1, Subjects.deleteById(context, id));
        assertNull(Subjects.getSubject(context, id));
    }

    @Test
    public void importedTimetableReplacesTheTermItBringsAndKeepsAddedSubjects() {
        // This subject was added by hand in the same term that the import brings.
        Subject mine = new Subject();
        mine.name = "选修课";
        mine.term = 2014151;
        Subjects.addSubject(context, mine);
        String courses = "[{cid:1001,cno:'MA101',term:2014151,name:'高等数学',teacher:'张三',color:0,lessons:["
                + "{weekday:0,oddEvenFlag:1,weekFrom:1,weekTo:16,sectionFrom:1,sectionTo:2,location:'A101'},"
                + "{weekday:3,oddEvenFlag:0,weekFrom:1,weekTo:8,sectionFrom:5,sectionTo:6,location:'A102'}]}]";
        // Running the same import twice checks that a repeated import replaces its own rows
        // instead of adding copies.
        assertEquals("", importing(Targets.SUBJECT, courses));
        assertEquals("", importing(Targets.SUBJECT, courses));
        List<Subject> all = Subjects.getAllSubjects(context);
        // The total of three is the hand-added subject plus one row for each of the two lessons of
        // the single imported course.
        assertEquals(3, all.size());
        Subject odd = Subjects.getSubjectsByWeekWeekday(context, 1, 0).get(0);
        // Name, teacher and cid come from the course, while location and sections come from the
        // lesson.
        assertEquals("高等数学 张三 A101 1001 1-2", odd.name + " " + odd.teacherName + " " + odd.location + " "
                + odd.getCid() + " " + odd.sectionFrom + "-" + odd.sectionTo);
        // The lesson with oddEvenFlag 1 appears in week 1 but not in week 2.
        assertEquals(0, Subjects.getSubjectsByWeekWeekday(context, 2, 0).size());
        // A failed response returns its message instead of the empty string.
        assertEquals("密码错误", Targets.SUBJECT.getResultHandler(context).handleResponse("{ok:false,message:'密码错误'}"));
    }

    @Test
    public void examComesBackWithItsRemarksAndAnImportKeepsTheUsersExams() {
        // Exams stay in the database across tests, so the table is emptied first.
        TimetableDatabaseHelper db = TimetableDatabaseHelper.getHelper(context);
        db.clearForLogout();
        Exam mine = new Exam();
        mine.setName("高等数学");
        mine.setLocation("A101");
        mine.setDate("2015-01-12");
        mine.setStartTime("9:00");
        mine.setEndTime("11:00");
        ExamRemark ticket = ExamRemark.createTicktNo();
        ticket.value = "2015001";
        mine.setExamRemarks(Collections.singletonList(ticket));
        mine.markAsFromAdd();
        db.insertExam(mine);
        Exam back = db.findExams().get(0);
        assertEquals(mine.toContentValues(), back.toContentValues());
        // A freshly loaded exam is not dirty.
        assertFalse(back.isDirty());
        assertEquals("2015001", back.getTicketNoRemark().value);
        back.setLocation("B202");
        db.updateExam(back);
        assertEquals("B202", db.findExams().get(0).getLocation());

        String exams = "[{name:'线性代数',location:'博学楼203',date:'2015-01-15',startTime:'14:30',endTime:'16:30'}]";
        assertEquals("", importing(Targets.EXAM, exams));
        assertEquals("", importing(Targets.EXAM, exams));
        // After two imports of the same single exam there are two exams in all: the user's exam
        // and one imported copy.
        assertEquals(2, db.findExams().size());
        db.removeExamById(back._id);
        // Once the user's exam is removed, the imported one is all that remains.
        assertEquals("线性代数", db.findExams().get(0).getName());
    }

    @Test
    public void importedScoresReplaceTheStoredOnesAndSortLatestTermFirst() {
        // The middle entry carries tag:true, a term and no grade or credit.
        String scores = "[{cname:'高等数学',grade:'92',credit:'4',term:2014151},"
                + "{cname:'2015春',term:2014152,tag:true},{cname:'大学物理',grade:'85',credit:'3',term:2014152}]";
        assertEquals("", importing(Targets.SCORE, scores));
        assertEquals("", importing(Targets.SCORE, scores));
        Cursor cursor = context.getContentResolver().query(Score.CONTENT_URI, Score.SCORE_QUERY_COLUMNS, null, null, null);
        List<Score> back = ScoreContract.cursorToScores(cursor);
        cursor.close();
        // Sorting puts the later term 2014152 first, with its tagged entry ahead of its score, and
        // the 2014151 score last.
        Collections.sort(back);
        assertEquals(3, back.size());
        assertEquals("2015春 大学物理85 高等数学92", back.get(0).cname + " " + back.get(1).cname + back.get(1).grade
                + " " + back.get(2).cname + back.get(2).grade);
    }

    @Test
    public void signInKeysComeBackWhenTheAppStartsAgain() {
        // Clearing the singleton makes the next getLogin build a new instance, so the values read
        // back below must have come from storage and not from memory.
        ReflectionHelpers.setStaticField(Login.class, "_instance", null);
        Login login = Login.getLogin(context);
        login.setX_key("xk");
        login.setW_key("wk");
        login.setX_token("xt");
        ReflectionHelpers.setStaticField(Login.class, "_instance", null);
        login = Login.getLogin(context);
        assertEquals("xk wk xt", login.getX_key() + " " + login.getW_key() + " " + login.getX_token());
    }
}
