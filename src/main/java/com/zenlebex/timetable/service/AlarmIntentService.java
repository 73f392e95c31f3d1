/*
 * Works out class and exam reminders for a short window of days ahead and shows a notification
 * when one goes off. Static helpers build the three action intents; onHandleIntent runs them one
 * at a time on the service's worker thread. A full refresh drops every stored reminder, schedules
 * classes and exams through Alarms, and books the next refresh for 00:05 tomorrow. A class-only
 * refresh touches only TYPE_CLASS rows. When a reminder fires, its row is read from
 * AlarmDatabaseHelper, deleted, and turned into a notification that opens the exam or timetable
 * screen.
 */
package com.zenlebex.timetable.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.ClassTime;
import com.zenlebex.timetable.model.Dates;
import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.timetable.model.SectionTime;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.provider.AlarmDatabaseHelper;
import com.zenlebex.timetable.provider.Alarms;
import com.zenlebex.timetable.provider.Subjects;
import com.zenlebex.timetable.provider.TimetableDatabaseHelper;
import com.zenlebex.timetable.ui.exam.ExamActivity;
import com.zenlebex.timetable.ui.subject.Subjectv2Activty;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.model.Login;

import java.util.Calendar;
import java.util.List;

/**
 * Class and exam reminders. It works out the reminders of the next DAYS_AHEAD days, keeps them in
 * AlarmDatabaseHelper and sets them through Alarms; when one goes off it shows its notification.
 * A refresh at 00:05 each night moves the window on.
 * <ul>
 * <li>a class: ahead minutes (Subject.ahead, DEFAULT_AHEAD_MINUTES when 0) before its first
 * section starts, on each day it takes place (term week, odd/even weeks, weekday);</li>
 * <li>an exam: at 20:00 the evening before, and an hour before it starts.</li>
 * </ul>
 */
public class AlarmIntentService extends IntentService {

    private static final String TAG = "AlarmIntentService";

    public static final String ACTION_REFRESH_AND_SCHEDULE = "com.zenlebex.timetable.service.action.REFRESH_AND_SCHEDULE";
    public static final String ACTION_REFRESH_AND_SET_SUBJECT_ALARM = "com.zenlebex.timetable.service.action.REFRESH_AND_SET_SUBJECT_ALARM";
    public static final String ACTION_NOTIFY = "com.zenlebex.timetable.service.action.NOTIFY";
    public static final String EXTRA_ALARM_ID = "com.zenlebex.timetable.service.extra.ALARM_ID";

    /**
     * Classes use days 0 to 6, today included. Exams use daysSinceNow values 0 to 7, so an exam
     * eight calendar days out, counting today, still gets its evening-before reminder.
     */
    static final int DAYS_AHEAD = 7;
    static final int DEFAULT_AHEAD_MINUTES = 10;
    static final int EXAM_AHEAD_MINUTES = 60;
    static final int EXAM_EVENING_HOUR = 20;
    private static final String CHANNEL_ID = "alarm";

    public AlarmIntentService() {
        super("AlarmIntentService");
    }

    /**
     * Works out all class and exam reminders again and sets them (after the school, the timetable
     * or the exams changed).
     */
    public static void startActionRefreshAndSchedule(Context context) {
        start(context, refreshIntent(context));
    }

    /**
     * Works out the class reminders again (after the section times changed); exam reminders stay.
     */
    public static void startActionRefreshAndSetSubjectAlarm(Context context) {
        Intent intent = new Intent(context, AlarmIntentService.class);
        intent.setAction(ACTION_REFRESH_AND_SET_SUBJECT_ALARM);
        start(context, intent);
    }

    public static Intent refreshIntent(Context context) {
        Intent intent = new Intent(context, AlarmIntentService.class);
        intent.setAction(ACTION_REFRESH_AND_SCHEDULE);
        return intent;
    }

    /**
     * What the AlarmManager sends when the reminder with this row id goes off.
     */
    public static Intent notifyIntent(Context context, long alarmId) {
        Intent intent = new Intent(context, AlarmIntentService.class);
        intent.setAction(ACTION_NOTIFY);
        intent.putExtra(EXTRA_ALARM_ID, alarmId);
        return intent;
    }

    /**
     * All three starters go through here, so each one swallows the background-start refusal the
     * same way.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Android 8+ refuses to start a service while the app is in the background; the
            // nightly refresh sets the reminders then.
            Log.w(TAG, "Cannot start " + intent.getAction(), e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_REFRESH_AND_SCHEDULE.equals(action)) {
            // Stored reminders are cleared first, so the schedule below starts from an empty set
            // instead of adding to the old one.
            Alarms.deleteAll(this);
            LoginBase login = Login.getLogin(this);
            scheduleClassAlarms(login);
            scheduleExamAlarms(login);
            // The refresh is tomorrow's midnight plus 5 × 60 × 1000 ms, which is 00:05.
            Alarms.setRefresh(this, startOfDay(1) + 5 * 60 * 1000L);
            login.setAlarmHasBeenSet();
        } else if (ACTION_REFRESH_AND_SET_SUBJECT_ALARM.equals(action)) {
            // Only class rows are dropped here, so pending exam reminders stay as they are.
            Alarms.deleteByType(this, AlarmDatabaseHelper.TYPE_CLASS);
            LoginBase login = Login.getLogin(this);
            scheduleClassAlarms(login);
            login.setAlarmHasBeenSet();
        } else if (ACTION_NOTIFY.equals(action)) {
            // -1 stands for a missing id extra.
            notifyAlarm(intent.getLongExtra(EXTRA_ALARM_ID, -1));
        }
    }

    /**
     * Midnight at the start of the day daysFromToday days from today, in epoch milliseconds.
     */
    private static long startOfDay(int daysFromToday) {
        // Calendar.add rolls over month and year ends. On Jan 31, daysFromToday 1 gives Feb 1
        // 00:00.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return c.getTimeInMillis();
    }

    private static long timeOfDay(int daysFromToday, int minutesOfDay) {
        // Negative minutes reach back into the previous day. A value of -5 gives 23:55 the day
        // before.
        return startOfDay(daysFromToday) + minutesOfDay * 60 * 1000L;
    }

    private void scheduleClassAlarms(LoginBase login) {
        // Without a known term start or after the term the weeks mean nothing.
        if (!login.hasStartDate() || login.isAfterEndDate()) {
            return;
        }
        SparseArrayCompat<SectionTime> sectionTimes = login.getSectionTimeMap();
        int weekOfToday = login.weekOfTerm();
        int today = Dates.todayOfWeek();
        int todayInWeek = Dates.positionInWeek(today, login.getFirstWeekday());
        long now = System.currentTimeMillis();
        for (int d = 0; d < DAYS_AHEAD; d++) {
            // This is the term week of day d. With todayInWeek 5 and d 3, (5 + 3) / 7 is 1, so
            // that day falls in the next week.
            int week = weekOfToday + (todayInWeek + d) / 7;
            // Days before the first term week have no classes to remind about.
            if (week < 1) {
                continue;
            }
            // With today 5 and d 3, the weekday is 8 % 7 = 1.
            int weekday = (today + d) % 7;
            List<Subject> subjects = Subjects.getSubjectsByWeekWeekday(this, week, weekday);
            for (Subject subject : subjects) {
                SectionTime sectionTime = sectionTimes.get(subject.sectionFrom);
                // Subjects whose first section has no time, or a time that classTimeOf cannot
                // read, are skipped.
                ClassTime start = sectionTime == null ? null : Dates.classTimeOf(sectionTime.getStartTime());
                if (start == null) {
                    continue;
                }
                int ahead = subject.ahead > 0 ? subject.ahead : DEFAULT_AHEAD_MINUTES;
                // A class at 8:00 is minute 480; with ahead 10 the reminder is at minute 470,
                // which is 7:50 on day d.
                long time = timeOfDay(d, start.totalMinutes() - ahead);
                // This drops reminders already past, such as those for today's classes that have
                // started.
                if (time <= now) {
                    continue;
                }
                Alarms.add(this, AlarmDatabaseHelper.TYPE_CLASS, time,
                        getString(R.string.alarm_class_title, subject.name),
                        getString(R.string.alarm_class_text, subject.classTimeRange(sectionTimes),
                                Str.nullToEmpty(subject.location)));
            }
        }
    }

    private void scheduleExamAlarms(LoginBase login) {
        SparseArrayCompat<SectionTime> sectionTimes = login.getSectionTimeMap();
        long now = System.currentTimeMillis();
        for (Exam exam : TimetableDatabaseHelper.getHelper(this).findExams()) {
            int days = exam.daysSinceNow();
            // Skips exams whose daysSinceNow gives Integer.MAX_VALUE, exams already past, and
            // exams beyond the window.
            if (days == Integer.MAX_VALUE || days < 0 || days > DAYS_AHEAD) {
                continue;
            }
            String title = getString(R.string.alarm_exam_title, exam.getName());
            String content = getString(R.string.alarm_exam_text, exam.timeLabel(),
                    Str.nullToEmpty(exam.getLocation()));
            // This is 20:00 on the day before the exam. For an exam today (days 0), it lands on
            // yesterday evening and the check below drops it.
            long evening = timeOfDay(days - 1, EXAM_EVENING_HOUR * 60);
            if (evening > now) {
                Alarms.add(this, AlarmDatabaseHelper.TYPE_EXAM, evening, title, content);
            }
            ClassTime start = examStartTime(exam, sectionTimes);
            if (start != null) {
                // A start at 9:00 is minute 540; minus 60 gives minute 480, so the reminder is at
                // 8:00 on the exam day.
                long before = timeOfDay(days, start.totalMinutes() - EXAM_AHEAD_MINUTES);
                if (before > now) {
                    Alarms.add(this, AlarmDatabaseHelper.TYPE_EXAM, before, title, content);
                }
            }
        }
    }

    /**
     * The start as "H:mm", or as a section number that the section times turn into a time.
     */
    private static ClassTime examStartTime(Exam exam, SparseArrayCompat<SectionTime> sectionTimes) {
        String startTime = exam.getStartTime();
        ClassTime time = Dates.classTimeOf(startTime);
        // The pattern allows only one or two digits, so parseInt below cannot fail. A start of "3"
        // becomes the start time of section 3.
        if (time == null && startTime != null && startTime.trim().matches("\\d{1,2}")) {
            SectionTime sectionTime = sectionTimes.get(Integer.parseInt(startTime.trim()));
            time = sectionTime == null ? null : Dates.classTimeOf(sectionTime.getStartTime());
        }
        return time;
    }

    private void notifyAlarm(long alarmId) {
        AlarmDatabaseHelper helper = new AlarmDatabaseHelper(this);
        AlarmDatabaseHelper.Alarm alarm = helper.get(alarmId);
        if (alarm == null) {
            helper.close();
            return;
        }
        // The row is deleted as soon as it fires. An id with no row therefore shows nothing.
        helper.delete(alarmId);
        helper.close();

        Intent open;
        if (alarm.type == AlarmDatabaseHelper.TYPE_EXAM) {
            open = new Intent(this, ExamActivity.class);
            open.putExtra("is_from_notification", true);
        } else {
            open = new Intent(this, Subjectv2Activty.class);
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists only from API 23, so older systems get no extra flag.
        int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // The request code is the alarm id, so each reminder gets its own PendingIntent instead of
        // replacing another one's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) alarmId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | immutable);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so this is repeated on every
            // notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.alarm_channel), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(alarm.title)
                .setContentText(alarm.content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // The same id is used as the notification id, so two reminders showing at once do not
        // replace each other.
        manager.notify((int) alarmId, notification);
    }
}
