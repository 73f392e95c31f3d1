package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's state, kept in memory for the life of the process (uploaded files go under target/), and the
 * data files of stubs/data/ it is seeded from. Callers hold LocalBackend.LOCK.
 */
final class Store {

    static final File DATA_DIR = new File("stubs/data");
    static final File WORK_DIR = new File("target/local-backend");
    static final SecureRandom RANDOM = new SecureRandom();

    /** Data files (read once at start). */
    static JSONObject schools, home, topics, eas, credit;

    static final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    static final Map<String, User> usersByMobile = new LinkedHashMap<String, User>();
    static final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** Tokens ended by logout or expiry, so a later call can be told "expired" rather than "unknown". */
    static final Set<String> endedTokens = new HashSet<String>();
    static final Map<String, SmsCode> smsCodes = new LinkedHashMap<String, SmsCode>();
    static final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
    static final Map<String, EasSession> easSessions = new LinkedHashMap<String, EasSession>();
    static final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    /** Push tokens registered while nobody was signed in. */
    static final Set<String> guestPushTokens = new HashSet<String>();
    static int nextUserId = 10001, nextPostId = 1, nextFeedbackId = 1, nextOrderId = 1;

    static final long SESSION_SECONDS = 30L * 24 * 3600;
    static final long SMS_SECONDS = 10 * 60;

    private Store() {
    }

    static void load() throws IOException {
        schools = read("schools.json");
        home = read("home.json");
        topics = read("topics.json");
        eas = read("eas.json");
        credit = read("credit.json");
        WORK_DIR.mkdirs();
    }

    private static JSONObject read(String name) throws IOException {
        File f = new File(DATA_DIR, name);
        if (!f.isFile()) {
            throw new IOException("missing data file " + f.getAbsolutePath() + " (run from the project root)");
        }
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static User user(int id) {
        return users.get(id);
    }

    /** A list of objects from a data file, never null. */
    static List<JSONObject> list(JSONObject parent, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = parent == null ? null : parent.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    static JSONObject byId(JSONObject parent, String key, Object id) {
        for (JSONObject o : list(parent, key)) {
            if (String.valueOf(o.get("id")).equals(String.valueOf(id))) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------------------

    static final class User {
        int id;
        String mobile, passwordSalt, passwordHash;
        String name = "", realname = "", avatar = "";
        int gender;
        /** "0" not verified, "-1" under review, "1" verified, "2" refused (as the app reads indenify_status). */
        String status = "0";
        String channel, introducer, deviceCode, source;
        long created;
        // Enrollment (0 = not chosen) and how many re-selections are left.
        int universityId, campusId, collegeId, majorId, enrolYear;
        int editsLeft = 1;
        // Credit and wallet.
        String uplimitState = "RE", uplimitOrderId = "", uplimitOpDesc = "", uplimitWorkDesc = "";
        long uplimitAppliedAt;
        boolean uplimitPasses;
        int cashLimit;
        boolean cashOpened;
        long walletCents;
        final List<Loan> loans = new ArrayList<Loan>();
        final List<Address> addresses = new ArrayList<Address>();
        final List<FeedbackEntry> feedback = new ArrayList<FeedbackEntry>();
        long feedbackCheckedAt;
        final Set<String> pushTokens = new HashSet<String>();
        final Set<Integer> sharedTopics = new HashSet<Integer>();

        void setPassword(String password) {
            passwordSalt = randomHex(8);
            passwordHash = sha256(passwordSalt + password);
        }

        boolean checkPassword(String password) {
            return password != null && passwordHash.equals(sha256(passwordSalt + password));
        }

        /** The name shown to others: the nickname, else the phone with its middle hidden. */
        String displayName() {
            if (!name.isEmpty()) {
                return name;
            }
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }

        String avatarUrl(String base) {
            return avatar.isEmpty() ? base + "/img/avatar.png" : (avatar.startsWith("http") ? avatar : base + "/" + avatar);
        }
    }

    static final class Session {
        String token, key;
        int userId;
        long created, expires;
    }

    static final class SmsCode {
        String mobile, code;
        long created;
    }

    static final class Address {
        String receiver, mobile, address, addressDetail;
        int isDefault = 1;
    }

    static final class Loan {
        String orderId;
        double amount;
        int months;
        double perRepayment;
        int paidMonths;
        long created;
    }

    static final class FeedbackEntry {
        int id;
        String content, url;
        long created;
        String replyContent;
        long replyCreated;
    }

    /** A thread in a topic, with its replies. */
    static final class Post {
        int id, topicId, userId;
        String content;
        long created;
        /** Its pictures, as TopicImage reads them (url a path of this server). */
        List<JSONObject> img = new ArrayList<JSONObject>();
        final Set<Integer> praisedBy = new HashSet<Integer>();
        final List<Reply> replies = new ArrayList<Reply>();
    }

    static final class Reply {
        int userId;
        String content;
        long created;
    }

    static final class EasSession {
        String id, easId, code;
        long created;
    }

    static final class Upload {
        String hash, mimeType;
        File file;
    }
}
