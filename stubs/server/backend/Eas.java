/*
 * Answers the academic import from a local data file in place of a school's own system, and writes
 * each verification code to the log as well as drawing it. A code works for one data request only,
 * because that request removes its session whether the check passes or fails.
 */
package backend;

import backend.LocalBackend.Fail;
import backend.LocalBackend.Family;
import backend.LocalBackend.J;
import backend.LocalBackend.Req;
import backend.LocalBackend.Resp;
import backend.Store.EasSession;
import backend.Store.User;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import static backend.LocalBackend.get;
import static backend.LocalBackend.log;
import static backend.LocalBackend.notFound;
import static backend.LocalBackend.post;

/**
 * The academic import: the EAS systems of the caller's school, their verification-code images, and the data
 * request, which stands in for the school's academic system: it checks the student id, password and code against
 * stubs/data/eas.json (a few students with subjects, exams and scores) and answers in the format of
 * com.zenlebex.timetable.model.Targets.ResultHandler: {"ok":true,"data":[...]} or {"ok":false,"message":...}.
 * It also serves the suggested exams of the exam list, in the same exam format, from the file's "top_exams".
 */
final class Eas {

    static final long SESSION_SECONDS = 10 * 60;
    /** 5x7 digits, one string of 0/1 per row. */
    static final String[][] DIGITS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11111", "00010", "00100", "00010", "00001", "10001", "01110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"}};

    private Eas() {
    }

    static void routes() {
        get(Family.A, "/api/eas/list", r -> {
            User u = Accounts.optionalUser(r);
            JSONArray list = new JSONArray();
            JSONObject first = null;
            for (JSONObject e : Store.list(Store.eas, "systems")) {
                // A user with a school sees its systems; without one, every system is offered.
                if (u == null || u.universityId == 0 || e.getIntValue("university_id") == u.universityId) {
                    list.add(J.o("id", e.getString("id"), "name", e.getString("name"), "has_verify_code", e.getBooleanValue("has_verify_code")));
                    first = first == null ? e : first;
                }
            }
            JSONObject out = J.o("eas", list);
            if (first != null) {
                JSONObject school = Schools.school(first.getIntValue("university_id"));
                out.put("university", J.o("lesson_max_num", school.getIntValue("lesson_max_num"),
                        "study_open_date", school.getString("study_open_date")));
            }
            return out;
        });
        get(Family.A, "/api/eas/vcode/{easId}", r -> {
            JSONObject e = system(r.v("easId"));
            if (!e.getBooleanValue("has_verify_code")) {
                throw LocalBackend.bad("该教务系统不需要验证码");
            }
            EasSession s = new EasSession();
            s.id = Store.randomHex(12);
            s.easId = e.getString("id");
            s.code = Store.randomDigits(4);
            s.created = Store.now();
            Store.easSessions.put(s.id, s);
            log("EAS verification code for session " + s.id + " (" + s.easId + "): " + s.code);
            return J.o("vcode", Base64.getEncoder().encodeToString(codeImage(s.code)), "session", s.id);
        });
        // The suggested (joint) exams of the exam list, for every user.
        get(Family.A, "/api/exam/top_list", r -> exams(Store.list(Store.eas, "top_exams")));
        post(Family.RAW, "/api/eas/data", r -> {
            try {
                return Resp.json(J.o("ok", true, "data", data(r)));
            } catch (Fail f) {
                return Resp.json(J.o("ok", false, "code", f.codeA, "message", f.getMessage()));
            }
        });
    }

    static JSONObject system(String id) {
        JSONObject e = Store.byId(Store.eas, "systems", id);
        if (e == null) {
            throw notFound("没有这个教务系统");
        }
        return e;
    }

    static JSONArray data(Req r) {
        Accounts.userA(r);
        JSONObject e = system(r.need("eas_id", "教务系统"));
        String action = r.need("action", "导入内容");
        String userid = r.need("userid", "学号");
        String password = r.need("password", "密码");
        if (e.getBooleanValue("has_verify_code")) {
            EasSession s = Store.easSessions.remove(r.p("session") == null ? "" : r.p("session"));
            if (s == null || !s.easId.equals(e.getString("id")) || Store.now() - s.created > SESSION_SECONDS) {
                throw new Fail("VCODE_EXPIRED", 1002, "验证码已过期，请刷新验证码");
            }
            if (!s.code.equals(r.p("vcode") == null ? "" : r.p("vcode").trim())) {
                throw new Fail("VCODE_ERROR", 1002, "验证码错误");
            }
        }
        JSONObject student = null;
        for (JSONObject s : Store.list(e, "students")) {
            if (userid.equals(s.getString("userid"))) {
                student = s;
            }
        }
        if (student == null || !password.equals(student.getString("password"))) {
            throw new Fail("EAS_LOGIN_FAILED", 1004, "学号或密码错误");
        }
        JSONArray out = new JSONArray();
        switch (action) {
            case "subject":
            case "score":
                out.addAll(Store.list(student, action));
                break;
            case "exam":
                out.addAll(exams(Store.list(student, "exam")));
                break;
            default:
                throw LocalBackend.bad("不支持的导入内容：" + action);
        }
        log("EAS import " + action + " of student " + userid + ": " + out.size() + " items");
        return out;
    }

    /** Exams in the import's format. Their days are kept relative to today, so a list always has coming and past exams. */
    static JSONArray exams(java.util.List<JSONObject> items) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            JSONObject exam = J.o("name", item.getString("name"), "location", item.getString("location"),
                    "date", day.format(new Date((Store.now() + item.getLongValue("days_from_now") * 24 * 3600) * 1000)),
                    "startTime", item.getString("startTime"), "endTime", item.getString("endTime"));
            if (item.containsKey("remarks")) {
                exam.put("remarks", item.getJSONArray("remarks"));
            }
            out.add(exam);
        }
        return out;
    }

    /** The code drawn in 5x7 digits scaled 3x, dark on light, with a few stray dots. */
    static byte[] codeImage(String code) throws java.io.IOException {
        int scale = 3, w = 8 + code.length() * 6 * scale, h = 7 * scale + 10;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xf2f2e6);
        for (int i = 0; i < code.length(); i++) {
            String[] glyph = DIGITS[code.charAt(i) - '0'];
            int ox = 4 + i * 6 * scale, oy = 5 + (i % 2 == 0 ? -1 : 1);
            for (int y = 0; y < 7; y++) {
                for (int x = 0; x < 5; x++) {
                    if (glyph[y].charAt(x) == '1') {
                        for (int dy = 0; dy < scale; dy++) {
                            for (int dx = 0; dx < scale; dx++) {
                                px[(oy + y * scale + dy) * w + ox + x * scale + dx] = 0x1a3c6e;
                            }
                        }
                    }
                }
            }
        }
        for (int n = 0; n < w * h / 25; n++) {
            px[Store.RANDOM.nextInt(w * h)] = 0x8c8c8c;
        }
        return Home.png(w, h, px);
    }
}
