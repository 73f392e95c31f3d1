package com.zenlebex.timetable.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridato.yuns.R;
import com.pridato.yuns.util.BroadcastMaster;
import com.zenlebex.timetable.provider.Subjects;
import com.zenlebex.timetable.provider.TimetableDatabaseHelper;
import com.zenlebex.timetable.service.AlarmIntentService;
import com.zenlebex.timetable.util.Str;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What an academic (EAS) import brings: the timetable, the exams or the scores. The name in
 * lower case is the "action" sent to the EAS data URL (Login.startReqTarget), and the name is the
 * "target" extra of the import screens.
 */
public enum Targets {
    SUBJECT(R.string.importing_subject),
    EXAM(R.string.importing_exam),
    SCORE(R.string.importing_score);

    private static final String TAG = "Targets";

    private final int reqTitleResId;

    Targets(int reqTitleResId) {
        this.reqTitleResId = reqTitleResId;
    }

    /**
     * The progress title shown while the import runs.
     */
    public int reqTitleResId() {
        return reqTitleResId;
    }

    public ResultHandler getResultHandler(Context context) {
        return new ResultHandler(this, context);
    }

    /**
     * Stores what the EAS data URL answered for one target. handleResponse returns an error
     * message, or "" when everything was stored.
     * <p>
     * The answer is JSON, the same for the three targets:
     * <pre>
     * success: {"ok":true,"data":[ ... ]}
     * failure: {"ok":false,"message":"密码错误"}
     * </pre>
     * and the items of data are, by target (the keys of Course, Lesson, Exam and Score):
     * <pre>
     * subject: {"cid":1001,"cno":"MA101","term":2014151,"name":"高等数学","teacher":"张三","color":0,
     *           "lessons":[{"weekday":0,"oddEvenFlag":0,"weekFrom":1,"weekTo":16,
     *                       "sectionFrom":1,"sectionTo":2,"location":"A101"}]}
     *          weekday 0 = Monday .. 6 = Sunday; oddEvenFlag 0 all weeks, 1 odd, 2 even;
     *          color 0 picks a new color; cid only counts above 100.
     * exam:    {"name":"高等数学","location":"A101","date":"2015-01-12","startTime":"9:00",
     *           "endTime":"11:00","week":0,"weekday":0,
     *           "remarks":[{"type":1,"label":"准考证号","value":"2015001"}]}
     *          date "yyyy-MM-dd"; times "H:mm"; week/weekday only for an exam without date
     *          (week 0 = none); remarks optional, type 1 ticket number, 0 other.
     * score:   {"cname":"高等数学","grade":"92","credit":"4","term":2014151,"tag":false}
     *          tag true makes a heading row, its text in cname.
     * </pre>
     * A new import replaces what the previous import of the same target stored: the imported
     * subjects of the terms it brings, the imported exams (not those the user added or edited),
     * and all scores. Subjects and exams the user added stay.
     */
    public static class ResultHandler {
        private final Targets target;
        private final Context context;

        ResultHandler(Targets target, Context context) {
            this.target = target;
            this.context = context;
        }

        public String handleResponse(String body) {
            JSONObject json;
            try {
                json = JSON.parseObject(body);
            } catch (Exception e) {
                Log.e(TAG, "Bad EAS answer for " + target, e);
                json = null;
            }
            if (json == null) {
                return context.getString(R.string.import_bad_data);
            }
            if (!json.getBooleanValue("ok")) {
                String message = json.getString("message");
                return Str.isEmpty(message) ? context.getString(R.string.import_failed) : message;
            }
            JSONArray data = json.getJSONArray("data");
            if (data == null) {
                data = new JSONArray();
            }
            switch (target) {
                case SUBJECT:
                    storeSubjects(data);
                    break;
                case EXAM:
                    storeExams(data);
                    break;
                case SCORE:
                    storeScores(data);
                    break;
            }
            return "";
        }

        private void storeSubjects(JSONArray data) {
            List<Subject> subjects = Course.getSubjectsFromCourses(Course.createCourses(data));
            Set<Integer> terms = new LinkedHashSet<>();
            for (Subject subject : subjects) {
                subject.sourceFrom = Subject.SOURCE_FROM_IMPORT;
                terms.add(subject.term);
            }
            ContentResolver resolver = context.getContentResolver();
            for (Integer term : terms) {
                resolver.delete(Subject.CONTENT_URI, "sourceFrom = ? AND term = ?",
                        new String[]{String.valueOf(Subject.SOURCE_FROM_IMPORT), String.valueOf(term)});
            }
            if (!subjects.isEmpty()) {
                Subjects.bulkAddSubject(context, subjects);
            }
            BroadcastMaster.notifySubjectWidgetUpdate(context);
            AlarmIntentService.startActionRefreshAndSchedule(context);
        }

        private void storeExams(JSONArray data) {
            List<Exam> exams = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                exams.add(new Exam(data.getJSONObject(i)));
            }
            TimetableDatabaseHelper.getHelper(context).replaceImportedExams(exams);
            AlarmIntentService.startActionRefreshAndSchedule(context);
        }

        private void storeScores(JSONArray data) {
            ContentValues[] values = new ContentValues[data.size()];
            for (int i = 0; i < data.size(); i++) {
                values[i] = new Score(data.getJSONObject(i)).toContentValues();
            }
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(Score.CONTENT_URI, null, null);
            resolver.bulkInsert(Score.CONTENT_URI, values);
        }
    }
}
