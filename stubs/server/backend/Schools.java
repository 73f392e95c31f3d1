package backend;

import backend.LocalBackend.Family;
import backend.LocalBackend.J;
import backend.LocalBackend.Req;
import backend.Store.User;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static backend.LocalBackend.bad;
import static backend.LocalBackend.get;
import static backend.LocalBackend.notFound;
import static backend.LocalBackend.post;
import static backend.LocalBackend.refused;
import static backend.LocalBackend.toInt;

/**
 * Regions, schools and the user's enrollment, from stubs/data/schools.json (provinces with their cities and
 * districts; schools with their city, campuses and section times, colleges and majors) and the user's choice.
 */
final class Schools {

    private Schools() {
    }

    static void routes() {
        get(Family.B, "/uc/region", r -> {
            Accounts.userB(r, null);
            JSONArray provinces = new JSONArray();
            int ps = 0;
            for (JSONObject p : Store.list(Store.schools, "provinces")) {
                JSONArray cities = new JSONArray();
                int cs = 0;
                for (JSONObject c : Store.list(p, "cities")) {
                    JSONArray districts = new JSONArray();
                    int ds = 0;
                    for (JSONObject d : Store.list(c, "districts")) {
                        JSONObject district = region(d, ds++, c.getIntValue("id"));
                        district.put("distrct", new JSONArray());
                        districts.add(district);
                    }
                    JSONObject city = region(c, cs++, p.getIntValue("id"));
                    city.put("distrct", districts);
                    cities.add(city);
                }
                JSONObject province = region(p, ps++, 0);
                province.put("children", cities);
                provinces.add(province);
            }
            return provinces;
        });
        get(Family.B, "/uc/school/list", r -> {
            Accounts.userB(r, null);
            String cityId = r.p("cityId");
            int city = cityId == null || cityId.isEmpty() ? 0 : toInt(cityId, "城市");
            JSONArray data = new JSONArray();
            for (JSONObject s : Store.list(Store.schools, "schools")) {
                // City 0 means none was chosen: every school is offered.
                if (city == 0 || s.getIntValue("city_id") == city) {
                    data.add(J.o("id", s.getIntValue("id"), "name", s.getString("name")));
                }
            }
            return J.o("data", data);
        });
        get(Family.B, "/uc/school/detail/{schoolId}", r -> {
            Accounts.userB(r, null);
            JSONObject s = school(r.vi("schoolId"));
            return J.o("data", J.o("university", university(s), "campus", s.getJSONArray("campus"),
                    "college", s.getJSONArray("college")));
        });
        post(Family.B, "/uc/school/edit/{userId}", r -> {
            enroll(Accounts.userB(r, r.v("userId")), r);
            return null;
        });
        get(Family.B, "/uc/school/info/{userId}", r -> {
            User u = Accounts.userB(r, r.v("userId"));
            JSONObject s = Store.byId(Store.schools, "schools", u.universityId);
            JSONObject campus = s == null ? null : Store.byId(s, "campus", u.campusId);
            JSONObject college = s == null ? null : Store.byId(s, "college", u.collegeId);
            JSONObject major = college == null ? null : Store.byId(college, "major", u.majorId);
            JSONObject city = s == null ? null : city(s.getIntValue("city_id"));
            return J.o("real_name", u.realname,
                    "university_id", u.universityId, "university_name", s == null ? "" : s.getString("name"),
                    "campus_id", u.campusId, "campus_name", campus == null ? "" : campus.getString("name"),
                    "college_id", u.collegeId, "college_name", college == null ? "" : college.getString("name"),
                    "major_id", u.majorId, "major_name", major == null ? "" : major.getString("name"),
                    "enrol_year", u.enrolYear == 0 ? "" : String.valueOf(u.enrolYear),
                    "enable_edit_num", editsAllowed(u),
                    "city_id", city == null ? 0 : city.getIntValue("id"), "city_name", city == null ? "" : city.getString("name"));
        });
    }

    private static JSONObject region(JSONObject o, int sort, int parentId) {
        return J.o("id", o.getIntValue("id"), "name", o.getString("name"), "sort", sort, "parentId", parentId,
                "isDeleted", 0, "status", 1);
    }

    static JSONObject school(int id) {
        JSONObject s = Store.byId(Store.schools, "schools", id);
        if (s == null) {
            throw notFound("没有这所学校");
        }
        return s;
    }

    static JSONObject city(int cityId) {
        for (JSONObject p : Store.list(Store.schools, "provinces")) {
            JSONObject c = Store.byId(p, "cities", cityId);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** The University model: id, code, name, lesson_max_num, study_open_date. */
    static JSONObject university(JSONObject s) {
        return J.o("id", s.getIntValue("id"), "code", s.getString("code"), "name", s.getString("name"),
                "lesson_max_num", s.getIntValue("lesson_max_num"), "study_open_date", s.getString("study_open_date"));
    }

    /** Re-selections left: a first choice is always open; after it, the edits left while not verified. */
    static int editsAllowed(User u) {
        if (u.universityId == 0) {
            return 1;
        }
        return "0".equals(u.status) ? u.editsLeft : 0;
    }

    static void enroll(User u, Req r) {
        JSONObject s = school(toInt(r.need("university_id", "学校"), "学校"));
        JSONObject campus = Store.byId(s, "campus", toInt(r.need("campus_id", "校区"), "校区"));
        JSONObject college = Store.byId(s, "college", toInt(r.need("college_id", "学院"), "学院"));
        JSONObject major = college == null ? null : Store.byId(college, "major", toInt(r.need("major_id", "专业"), "专业"));
        int year = toInt(r.need("enrol_year", "入学年份"), "入学年份");
        if (campus == null || college == null || major == null) {
            throw bad("校区、学院或专业不属于所选学校");
        }
        int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        if (year < thisYear - 7 || year > thisYear) {
            throw bad("入学年份不正确");
        }
        boolean same = u.universityId == s.getIntValue("id") && u.campusId == campus.getIntValue("id")
                && u.collegeId == college.getIntValue("id") && u.majorId == major.getIntValue("id") && u.enrolYear == year;
        if (u.universityId != 0 && !same) {
            if (!"0".equals(u.status)) {
                throw refused("已提交实名认证，不能再修改学校信息");
            }
            if (u.editsLeft <= 0) {
                throw refused("学校信息只能修改一次");
            }
            u.editsLeft--;
        }
        u.universityId = s.getIntValue("id");
        u.campusId = campus.getIntValue("id");
        u.collegeId = college.getIntValue("id");
        u.majorId = major.getIntValue("id");
        u.enrolYear = year;
    }
}
