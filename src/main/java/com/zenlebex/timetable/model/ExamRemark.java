package com.zenlebex.timetable.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlebex.timetable.util.Str;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One remark of an exam: the admission ticket number, or any other note.
 * Stored in BaseExam.remarks as a JSON array: [{"type":1,"label":"准考证号","value":"..."},
 * {"type":0,"label":"备注","value":"..."}]. type 1 is the ticket number, 0 the other note.
 */
public class ExamRemark implements Serializable {

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_TICKET_NO = 1;

    /**
     * Returned instead of null when an exam has no remark of a kind; its value is "".
     */
    public static final ExamRemark NULL_INSTANCE = new ExamRemark(-1, "", "");

    public int type;
    public String label;
    /**
     * Never null.
     */
    public String value;

    public ExamRemark(int type, String label, String value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }

    public static ExamRemark createTicktNo() {
        return new ExamRemark(TYPE_TICKET_NO, "准考证号", "");
    }

    /**
     * The default remark is the "other" note.
     */
    public static ExamRemark createDefault() {
        return new ExamRemark(TYPE_OTHER, "备注", "");
    }

    /**
     * The remarks of a JSON array string. Null, empty or unreadable text gives an empty list that
     * can be added to. A missing label is filled from the type.
     */
    @NonNull
    public static List<ExamRemark> parseRemarks(String json) {
        List<ExamRemark> remarks = new ArrayList<>();
        if (Str.isEmpty(json)) {
            return remarks;
        }
        JSONArray array;
        try {
            array = JSON.parseArray(json);
        } catch (Exception e) {
            return remarks;
        }
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                int type = o.getIntValue("type");
                ExamRemark remark = type == TYPE_TICKET_NO ? createTicktNo() : createDefault();
                if (Str.isNotEmpty(o.getString("label"))) {
                    remark.label = o.getString("label");
                }
                remark.value = Str.nullToEmpty(o.getString("value"));
                remarks.add(remark);
            }
        }
        return remarks;
    }

    @NonNull
    public static JSONArray createJSONArray(List<ExamRemark> remarks) {
        JSONArray array = new JSONArray();
        if (remarks != null) {
            for (ExamRemark remark : remarks) {
                JSONObject o = new JSONObject();
                o.put("type", remark.type);
                o.put("label", remark.label);
                o.put("value", remark.value);
                array.add(o);
            }
        }
        return array;
    }

    public boolean isOther() {
        return type == TYPE_OTHER;
    }

    public boolean isTicktNo() {
        return type == TYPE_TICKET_NO;
    }
}
