/*
 * Describes the entries of the home-screen module grid, each with a drawable icon, a key name, a
 * display label, a color and an Intent to launch. getDefaultModules builds a new list of seven
 * entries in fixed order. The list ends with a blank entry whose icon is 0 and whose intent is
 * null. eduRefreshTargets and preferEduSystemUser decide only by name, and only the keys subject,
 * exam and score give a Targets value or true.
 */
package com.pridato.yuns.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.chinamobile.ChinaMobileActivity;
import com.pridato.yuns.ui.topic.TopicListActivity;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.ui.exam.ExamActivity;
import com.zenlebex.timetable.ui.score.ScoreActivity;
import com.zenlebex.timetable.ui.subject.Subjectv2Activty;
import com.zenlebex.youjia.ui.webapp.WebAppActivity;

import java.util.ArrayList;
import java.util.List;

public class UpModule {

    /**
     * Key compared by eduRefreshTargets and preferEduSystemUser; the blank entry uses an empty
     * string, which matches neither.
     */
    public String name;
    public int icon;
    public String label;
    public int color;

    /**
     * Set after construction rather than in the constructor; it stays null for the blank entry, so
     * code launching it has to check.
     */
    public Intent intent;

    public UpModule(int icon, String name, String label, int color) {
        this.icon = icon;
        this.name = name;
        this.label = label;
        this.color = color;
    }

    /**
     * Every call creates new entries and Intents bound to the given context.
     */
    public static List<UpModule> getDefaultModules(Context context) {

        List<UpModule> defaultModules = new ArrayList<>();

        UpModule subject = new UpModule(R.drawable.up_ic_module_subject, "subject", "课表",
                Color.parseColor("#3bb4c2"));
        subject.intent = new Intent(context, Subjectv2Activty.class);
        defaultModules.add(subject);

        UpModule exam = new UpModule(R.drawable.up_ic_module_exam, "exam", "考试",
                Color.parseColor("#007dc2"));
        exam.intent = new Intent(context, ExamActivity.class);
        defaultModules.add(exam);

        UpModule score = new UpModule(R.drawable.up_ic_module_score, "score", "成绩",
                Color.parseColor("#df4c35"));
        score.intent = new Intent(context, ScoreActivity.class);
        defaultModules.add(score);

        UpModule cet = new UpModule(R.drawable.up_ic_module_cet, "cet", "四六级成绩",
                Color.parseColor("#00ad9f"));
        // This entry opens the generic web activity, which receives the page address under resUrl
        // and its title under label.
        Intent cetIntent = new Intent(context, WebAppActivity.class);
        cetIntent.putExtra("resUrl", "http://webapp.example/0/cet/");
        cetIntent.putExtra("label", "四六级成绩");
        cet.intent = cetIntent;
        defaultModules.add(cet);

        UpModule chinamobile = new UpModule(R.drawable.up_ic_module_chinamobile, "chinamobile", "移动",
                Color.parseColor("#84c325"));
        chinamobile.intent = new Intent(context, ChinaMobileActivity.class);
        defaultModules.add(chinamobile);

        UpModule topic = new UpModule(R.drawable.up_ic_module_topic, "topic", "话题",
                Color.parseColor("#3bb4c2"));
        topic.intent = new Intent(context, TopicListActivity.class);
        defaultModules.add(topic);

        // 空白占位模块
        UpModule ext = new UpModule(0, "", "", Color.parseColor("#00000000"));
        ext.intent = null; // 占位模块无 Intent
        defaultModules.add(ext);

        return defaultModules;

    }

    /**
     * Returns null for every other name, including the blank entry.
     */
    @Nullable
    public Targets eduRefreshTargets() {
        if ("subject".equals(name))
            return Targets.SUBJECT;
        else if ("exam".equals(name))
            return Targets.EXAM;
        else if ("score".equals(name))
            return Targets.SCORE;
        else
            return null;
    }

    /**
     * 该模块是否应该使用教务系统用户数据
     *
     * @return 应该使用教务系统用户数据的情况下返回 true
     */
    public boolean preferEduSystemUser() {
        // Checks the same three names as eduRefreshTargets, so it is true exactly when that method
        // returns a non-null target.
        return "subject".equals(name) || "exam".equals(name) || "score".equals(name);
    }
}
