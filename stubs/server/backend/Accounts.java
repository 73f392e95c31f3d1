/*
 * Handles account requests on two route families and tells other handlers who is calling. routes()
 * registers handlers on family B (the user centre) and family A; each handler calls the flow
 * methods, which read and change the shared static maps in Store (users, usersByMobile, smsCodes,
 * sessions, endedTokens). Login, registration and family-A reset create a Session whose token and
 * base64 key go back to the app. Later requests are tied to a session by session(), userA(Req) or
 * optionalUser(), which check the token header, an HS512 JWT signed with the session key, or a
 * token cookie. Ended tokens are remembered, so a stale token gets code 2002 rather than 2001.
 */
package backend;

import backend.LocalBackend.Fail;
import backend.LocalBackend.Family;
import backend.LocalBackend.J;
import backend.LocalBackend.Req;
import backend.Store.Session;
import backend.Store.SmsCode;
import backend.Store.User;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;

import static backend.LocalBackend.bad;
import static backend.LocalBackend.get;
import static backend.LocalBackend.log;
import static backend.LocalBackend.post;
import static backend.LocalBackend.refused;

/**
 * Accounts on both APIs: SMS codes, registration, login, password reset, logout, push registration, user info
 * and profile edits; and how a caller is identified (sessions, the token cookie, the x-auth-token header and the
 * HS512 JWT the app signs with the x-auth-key it was given at login).
 */
final class Accounts {

    /**
     * A "1" followed by exactly ten digits, 11 in all: "13800138000" passes, "+8613800138000"
     * fails.
     */
    static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * Family B registration and reset pass this as the rule; family A passes null and gets only
     * the length check in checkPassword.
     */
    static final Pattern PASSWORD_V3 = Pattern.compile("^[0-9a-zA-Z]{6,16}$");

    private Accounts() {
    }

    static void routes() {
        // User centre (family B)
        get(Family.B, "/uc/verify_code/{mobile}/{purpose}", r -> {
            // The {purpose} segment is not read: every purpose sends the same kind of code and
            // replaces any pending one.
            sendCode(r.v("mobile"));
            return null;
        });
        post(Family.B, "/uc/user/register", r -> {
            // Family B reads the code from verify_mobile and enforces PASSWORD_V3.
            register(r.need("mobile", "手机号"), r.p("password"), r.p("verify_mobile"), PASSWORD_V3, r);
            return null;
        });
        post(Family.B, "/uc/user/login", r -> {
            User u = login(r.need("mobile", "手机号"), r.need("password", "密码"));
            // Each login opens a new session; the user's earlier sessions stay live.
            Session s = newSession(u);
            // x-auth-key is the base64 HMAC key the app signs its Authorization JWT with;
            // session() checks JWTs against it.
            return J.o("userId", String.valueOf(u.id), "roleId", "USER", "x-auth-token", s.token, "x-auth-key", s.key);
        });
        post(Family.B, "/uc/user/repassword", r -> {
            resetPassword(r.need("mobile", "手机号"), r.p("verify_mobile"), r.p("password"), PASSWORD_V3);
            return null;
        });
        get(Family.B, "/uc/user/logout", r -> {
            endSessionsOf(r);
            return null;
        });
        get(Family.B, "/uc/user/info/{userId}", r -> {
            User u = userB(r, r.v("userId"));
            // An empty avatar gives "" rather than a URL built from the base.
            return J.o("mobile", u.mobile, "name", u.name, "avatar", u.avatar.isEmpty() ? "" : u.avatarUrl(r.base()),
                    "gender", u.gender, "realname", u.realname, "indenify_status", u.status);
        });
        post(Family.B, "/uc/user/edit/{userId}", r -> {
            editUser(userB(r, r.v("userId")), r);
            return null;
        });

        // The "ok" API (family A)
        post(Family.A, "/api/user/verify_code/{phone}", r -> {
            sendCode(r.v("phone"));
            return new JSONObject();
        });
        post(Family.A, "/api/user/reg", r -> {
            User u = register(r.need("mobile", "手机号"), r.p("password"), r.p("verifyCode"), null, r);
            // Family A returns the session token in a response header rather than in the body.
            r.outHeaders.put("X-Auth-Token", newSession(u).token);
            return J.o("user", userA(u, r.base()));
        });
        post(Family.A, "/api/user/login", r -> {
            // Either field is accepted, mobile first, and it is trimmed before lookup, unlike
            // family B.
            String mobile = r.p("mobile") != null ? r.p("mobile") : r.p("phone");
            if (mobile == null) {
                throw bad("请填写手机号");
            }
            User u = login(mobile.trim(), r.need("password", "密码"));
            r.outHeaders.put("X-Auth-Token", newSession(u).token);
            return loginResult(u, r.base());
        });
        post(Family.A, "/api/user/forget_password", r -> {
            // resetPassword has already ended the old sessions; this fresh one logs the caller
            // straight back in.
            User u = resetPassword(r.need("mobile", "手机号"), r.p("verifyCode"), r.p("password"), null);
            r.outHeaders.put("X-Auth-Token", newSession(u).token);
            return new JSONObject();
        });
        get(Family.A, "/api/user/logout", r -> {
            endSessionsOf(r);
            return new JSONObject();
        });
        get(Family.A, "/api/push/register/{pushToken}", r -> {
            // The start screen registers the device before anyone signs in: a guest's token is kept untagged.
            User u = optionalUser(r);
            if (u == null) {
                // A guest's token is kept apart from any user and gets no tags.
                Store.guestPushTokens.add(r.v("pushToken"));
                return J.o("tags", J.a(new ArrayList<String>()));
            }
            u.pushTokens.add(r.v("pushToken"));
            return J.o("tags", J.a(pushTags(u)));
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Flows

    static void checkMobile(String mobile) {
        // A null mobile fails as a bad format.
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            throw bad("手机号码格式不正确");
        }
    }

    static void sendCode(String mobile) {
        checkMobile(mobile);
        SmsCode c = new SmsCode();
        c.mobile = mobile;
        c.code = Store.randomDigits(6);
        c.created = Store.now();
        // put replaces any earlier code for this mobile, so only the newest code can be used.
        Store.smsCodes.put(mobile, c);
        // The code only goes to the log here; the minutes use integer division, so a part minute
        // is dropped.
        log("SMS code for " + mobile + ": " + c.code + " (valid " + Store.SMS_SECONDS / 60 + " minutes)");
    }

    /** Checks and uses up the SMS code last sent to the mobile. */
    static void useCode(String mobile, String code) {
        SmsCode c = Store.smsCodes.get(mobile);
        // A blank code fails before the expiry check; surrounding spaces are trimmed for the
        // comparison.
        if (code == null || code.trim().isEmpty()) {
            throw bad("请输入验证码");
        }
        // A missing or timed-out code fails with VERIFY_CODE_EXPIRED; a timed-out entry is not
        // removed here and stays until the next sendCode replaces it.
        if (c == null || Store.now() - c.created > Store.SMS_SECONDS) {
            throw new Fail("VERIFY_CODE_EXPIRED", 1002, "验证码已失效，请重新获取");
        }
        // A wrong code does not use it up, so the user can retry until it times out.
        if (!c.code.equals(code.trim())) {
            throw new Fail("VERIFY_CODE_ERROR", 1002, "验证码错误");
        }
        // Removal makes each code single-use.
        Store.smsCodes.remove(mobile);
    }

    static void checkPassword(String password, Pattern rule) {
        // With a rule the whole password must match it; without one only the length counts, so
        // "abcd" fails and "abc d" passes.
        if (password == null || (rule != null ? !rule.matcher(password).matches() : password.length() < 5)) {
            throw bad(rule != null ? "密码须为6-16位字母或数字" : "密码至少5位");
        }
    }

    static User register(String mobile, String password, String code, Pattern rule, Req r) {
        checkMobile(mobile);
        checkPassword(password, rule);
        // The duplicate and introducer checks come before useCode, so a refused registration does
        // not spend the SMS code.
        if (Store.usersByMobile.containsKey(mobile)) {
            throw new Fail("MOBILE_REGISTERED", 1003, "该手机号已注册");
        }
        String introducer = r.p("introduce_code");
        // An empty introducer is allowed and stored as given.
        if (introducer != null && !introducer.isEmpty() && !MOBILE.matcher(introducer).matches()) {
            throw bad("推荐人手机号格式不正确");
        }
        useCode(mobile, code);
        User u = new User();
        // Ids come from a post-incremented counter, so each user gets the counter's value before
        // the bump.
        u.id = Store.nextUserId++;
        u.mobile = mobile;
        u.setPassword(password);
        u.created = Store.now();
        u.channel = r.p("channel");
        u.introducer = introducer;
        u.deviceCode = r.p("device_code");
        u.source = r.p("source");
        // Both maps must be kept in step: login and reset look users up by mobile, sessions by id.
        Store.users.put(u.id, u);
        Store.usersByMobile.put(mobile, u);
        log("registered user " + u.id + " " + mobile);
        return u;
    }

    static User login(String mobile, String password) {
        // No format check here; any unknown string gives USER_NOT_EXIST.
        User u = Store.usersByMobile.get(mobile);
        if (u == null) {
            throw new Fail("USER_NOT_EXIST", 1004, "该手机号未注册");
        }
        if (!u.checkPassword(password)) {
            throw new Fail("PASSWORD_ERROR", 1004, "密码错误");
        }
        return u;
    }

    static User resetPassword(String mobile, String code, String password, java.util.regex.Pattern rule) {
        checkMobile(mobile);
        User u = Store.usersByMobile.get(mobile);
        if (u == null) {
            throw new Fail("USER_NOT_EXIST", 1004, "该手机号未注册");
        }
        checkPassword(password, rule);
        useCode(mobile, code);
        u.setPassword(password);
        // A new password ends the sessions opened with the old one.
        List<String> ended = new ArrayList<String>();
        for (Session s : Store.sessions.values()) {
            if (s.userId == u.id) {
                ended.add(s.token);
            }
        }
        for (String t : ended) {
            endSession(t);
        }
        return u;
    }

    static void editUser(User u, Req r) {
        String name = r.p("name"), gender = r.p("gender"), realname = r.p("realname"), avatar = r.p("avatar");
        // At least one field must be sent.
        if (name == null && gender == null && realname == null && avatar == null) {
            throw bad("没有要修改的资料");
        }
        // Length is measured after trimming, so " a " fails.
        if (name != null && name.trim().length() < 2) {
            throw bad("昵称至少2个字");
        }
        if (gender != null && !"0".equals(gender) && !"1".equals(gender)) {
            throw bad("性别不正确");
        }
        if (realname != null && realname.trim().length() < 2) {
            throw bad("真实姓名至少2个字");
        }
        // Status "1" or "-1" locks the real name; sending the same name again, after trimming, is
        // still accepted.
        if (realname != null && ("1".equals(u.status) || "-1".equals(u.status)) && !realname.trim().equals(u.realname)) {
            throw refused("实名认证后不能修改真实姓名");
        }
        if (name != null) {
            u.name = name.trim();
        }
        if (gender != null) {
            // gender was limited to "0" or "1" above, so parseInt cannot throw.
            u.gender = Integer.parseInt(gender);
        }
        if (realname != null) {
            u.realname = realname.trim();
        }
        if (avatar != null) {
            u.avatar = avatar.trim();
        }
    }

    /** The family-A User model. */
    static JSONObject userA(User u, String base) {
        // Unlike the family-B info answer, the avatar always goes through avatarUrl, even when
        // empty.
        return J.o("name", u.displayName(), "realname", u.realname, "gender", u.gender, "avastar", u.avatarUrl(base),
                "indenify_status", u.status, "start_year", u.enrolYear, "result", "ok");
    }

    /** LoginResult: the user plus the school parts of the user's enrollment. */
    static JSONObject loginResult(User u, String base) {
        JSONObject out = J.o("user", userA(u, base));
        // Each level appears only when its parent is found: a missing college hides the major even
        // when majorId is set.
        JSONObject school = Store.byId(Store.schools, "schools", u.universityId);
        if (school != null) {
            out.put("university", Schools.university(school));
            JSONObject campus = Store.byId(school, "campus", u.campusId);
            if (campus != null) {
                out.put("campus", campus);
            }
            JSONObject college = Store.byId(school, "college", u.collegeId);
            if (college != null) {
                out.put("college", college);
                JSONObject major = Store.byId(college, "major", u.majorId);
                if (major != null) {
                    out.put("major", major);
                }
            }
        }
        return out;
    }

    static List<String> pushTags(User u) {
        List<String> tags = new ArrayList<String>();
        tags.add("user_" + u.id);
        // User 7 at school 12 gets ["user_7", "school_12"]; a universityId of 0 or less adds no
        // school tag.
        if (u.universityId > 0) {
            tags.add("school_" + u.universityId);
        }
        return tags;
    }

    // ---------------------------------------------------------------------------------------------------------
    // Sessions and identification

    static Session newSession(User u) {
        Session s = new Session();
        s.token = Store.randomHex(24);
        // 64 random bytes (512 bits) serve as the HmacSHA512 key that verifyJwt checks against.
        byte[] key = new byte[64];
        Store.RANDOM.nextBytes(key);
        // jjwt 0.9.1's signWith(HS512, String) reads the string as base64, so the key is handed out that way.
        s.key = Base64.getEncoder().encodeToString(key);
        s.userId = u.id;
        s.created = Store.now();
        // The expiry is an absolute time in Store.now() units, compared directly in live() and
        // session().
        s.expires = s.created + Store.SESSION_SECONDS;
        Store.sessions.put(s.token, s);
        return s;
    }

    static void endSession(String token) {
        if (Store.sessions.remove(token) != null) {
            // Only tokens that existed are remembered, so live() can tell an ended token (2002)
            // from one never issued (2001).
            Store.endedTokens.add(token);
        }
    }

    /** Logout: ends the session the request names (header, JWT or cookie). */
    static void endSessionsOf(Req r) {
        // session() throws when none is named, so logout without a session fails; only the one
        // named session ends.
        Session s = session(r);
        endSession(s.token);
        log("logout of user " + s.userId);
    }

    /** A live session for the token, or a failure that says whether it is unknown or ended. */
    static Session live(String token) {
        Session s = Store.sessions.get(token);
        // Expired sessions are ended only when they are looked up.
        if (s != null && s.expires < Store.now()) {
            endSession(token);
            s = null;
        }
        if (s == null) {
            if (Store.endedTokens.contains(token)) {
                throw new Fail("USER_NOT_LOGIN", 2002, "登录已过期，请重新登录");
            }
            throw new Fail("USER_NOT_LOGIN", 2001, "请先登录");
        }
        return s;
    }

    /**
     * The caller's session: the x-auth-token header (whose key must verify the Authorization JWT, if sent),
     * else the Authorization JWT alone (verified against the keys of its user's sessions, since the app loses
     * x-auth-token on restart), else the token cookie of the "ok" API.
     */
    static Session session(Req r) {
        String xToken = r.header("x-auth-token");
        String jwt = r.header("Authorization");
        if (xToken != null) {
            Session s = live(xToken);
            if (jwt != null) {
                // With both headers, the JWT must verify with this session's key and name this
                // user; otherwise 3003, even though the token is live.
                JSONObject claims = verifyJwt(jwt, s.key);
                if (claims == null || !String.valueOf(s.userId).equals(claims.getString("userid"))) {
                    throw new Fail("USER_NOT_LOGIN", 3003, "登录信息校验失败，请重新登录");
                }
            }
            return s;
        }
        if (jwt != null) {
            // The payload is read unverified only to pick the user id; acceptance rests on
            // verifyJwt against each session key.
            JSONObject unverified = jwtPayload(jwt);
            String uid = unverified == null ? null : unverified.getString("userid");
            boolean ended = false;
            // A copy is iterated because endSession removes entries during the loop.
            for (Session s : new ArrayList<Session>(Store.sessions.values())) {
                if (String.valueOf(s.userId).equals(uid) && verifyJwt(jwt, s.key) != null) {
                    // A user may have several sessions: an expired one that verifies is ended and
                    // the search goes on.
                    if (s.expires < Store.now()) {
                        endSession(s.token);
                        ended = true;
                        continue;
                    }
                    return s;
                }
            }
            // A user's JWT that no live session verifies belongs to an ended (or older) login.
            if (ended || (uid != null && Store.users.containsKey(toIntOr(uid)))) {
                throw new Fail("USER_NOT_LOGIN", 2002, "登录已过期，请重新登录");
            }
            throw new Fail("USER_NOT_LOGIN", 3003, "登录信息校验失败，请重新登录");
        }
        String cookie = r.cookies.get("token");
        // An empty cookie counts as absent.
        if (cookie != null && !cookie.isEmpty()) {
            return live(cookie);
        }
        throw new Fail("USER_NOT_LOGIN", 2001, "请先登录");
    }

    /** The caller on the user centre API; a path user id, when the app knows it, must be the caller's. */
    static User userB(Req r, String pathUserId) {
        Session s = session(r);
        // An empty or "null" path id is taken to mean the app does not know its id, and is
        // accepted.
        if (pathUserId != null && !pathUserId.isEmpty() && !"null".equals(pathUserId)
                && !pathUserId.equals(String.valueOf(s.userId))) {
            throw new Fail("USER_NOT_LOGIN", 3003, "用户信息不符，请重新登录");
        }
        return Store.user(s.userId);
    }

    /** The caller on the "ok" API (token cookie). */
    static User userA(Req r) {
        String cookie = r.cookies.get("token");
        if (cookie == null || cookie.isEmpty()) {
            // Only the cookie and the X-Auth-Token header are tried here; a JWT alone does not
            // identify a family-A caller.
            cookie = r.header("X-Auth-Token");
        }
        if (cookie == null || cookie.isEmpty()) {
            throw new Fail("USER_NOT_LOGIN", 2001, "请先登录");
        }
        return Store.user(live(cookie).userId);
    }

    /** The caller if the request names a live session, else null (for answers that anyone may read). */
    static User optionalUser(Req r) {
        try {
            // Any Fail from session() means a guest; other exceptions still propagate.
            return Store.user(session(r).userId);
        } catch (Fail f) {
            return null;
        }
    }

    static int toIntOr(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            // A null or non-numeric string gives -1.
            return -1;
        }
    }

    static JSONObject jwtPayload(String jwt) {
        // split drops trailing empty strings, so "a.b." yields two parts and is refused.
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            // The URL decoder accepts the unpadded base64url that JWT segments use.
            return JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The claims of an HS512 JWT signed with the base64 key, or null when the header or signature is wrong. */
    static JSONObject verifyJwt(String jwt, String base64Key) {
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            JSONObject header = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8));
            // Only HS512 is accepted, so "none" or any other algorithm is refused before a MAC is
            // computed.
            if (!"HS512".equals(header.getString("alg"))) {
                return null;
            }
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(base64Key), "HmacSHA512"));
            // The MAC covers the header and payload segments exactly as sent, joined by a dot.
            byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            JSONObject claims = jwtPayload(jwt);
            // A token without exp never expires here; exp is compared with Store.now() as is, so
            // both must use the same unit.
            Long exp = claims == null ? null : claims.getLong("exp");
            if (exp != null && exp < Store.now()) {
                return null;
            }
            return claims;
        } catch (Exception e) {
            return null;
        }
    }
}
