/*
 * Keeps feedback in memory and uploads on local disk, and plays Qiniu's form upload itself. Upload
 * tokens are signed with a secret made anew on each run, so a token from a real Qiniu account, or
 * from an earlier run, is refused with 401.
 */
package backend;

import backend.LocalBackend.Family;
import backend.LocalBackend.J;
import backend.LocalBackend.Req;
import backend.LocalBackend.Resp;
import backend.Store.FeedbackEntry;
import backend.Store.Upload;
import backend.Store.User;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.LocalBackend.bad;
import static backend.LocalBackend.get;
import static backend.LocalBackend.post;

/**
 * Feedback per user, upload tokens, and the stand-in for Qiniu's form upload as qiniu-android-sdk 7.0.9 sends it
 * (multipart POST of token, key and file to the upload host; answered {"hash","key"} with an X-Reqid header).
 * Uploaded files are kept under target/local-backend/uploads/ and served back by GET /KEY.
 */
final class Feedback {

    static final String ACCESS_KEY = "local";
    static final String BUCKET = "local";
    /** Signs the upload tokens of this run. */
    static final byte[] SECRET = Store.randomHex(32).getBytes(StandardCharsets.US_ASCII);
    static final File UPLOADS = new File(Store.WORK_DIR, "uploads");

    private Feedback() {
    }

    static void routes() {
        post(Family.A, "/api/feedback/send", r -> {
            User u = Accounts.userA(r);
            String content = r.p("content") == null ? "" : r.p("content").trim();
            String url = r.p("url") == null ? "" : r.p("url").trim();
            if (content.isEmpty() && url.isEmpty()) {
                throw bad("请输入内容");
            }
            for (String image : url.isEmpty() ? new String[0] : url.split(",")) {
                String key = image.substring(image.indexOf("://") < 0 ? 0 : image.indexOf('/', image.indexOf("://") + 3) + 1);
                if (!Store.uploads.containsKey(key)) {
                    throw bad("图片未上传：" + image);
                }
            }
            FeedbackEntry f = new FeedbackEntry();
            f.id = Store.nextFeedbackId++;
            f.content = content;
            f.url = url;
            f.created = Store.now();
            u.feedback.add(f);
            LocalBackend.log("feedback " + f.id + " from user " + u.id + ": " + content + (url.isEmpty() ? "" : " [" + url + "]"));
            return J.o("message", "反馈已收到（第" + u.feedback.size() + "条），谢谢！");
        });
        get(Family.A, "/api/feedback/list", r -> {
            User u = Accounts.userA(r);
            JSONArray list = new JSONArray();
            for (int i = u.feedback.size() - 1; i >= 0; i--) {
                FeedbackEntry f = u.feedback.get(i);
                list.add(J.o("id", f.id, "content", f.content, "created", f.created,
                        "reply", f.replyContent == null ? null : J.o("content", f.replyContent, "created", f.replyCreated)));
            }
            u.feedbackCheckedAt = Store.now();
            return J.o("feedback", list);
        });
        get(Family.A, "/api/feedback/recently", r -> {
            User u = Accounts.userA(r);
            long before = r.p("start_time") == null ? 0 : Long.parseLong(r.p("start_time"));
            int size = r.p("page_size") == null ? 20 : LocalBackend.toInt(r.p("page_size"), "page_size");
            // Messages (the user's and the replies) older than start_time (0 = now), newest first.
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (int i = u.feedback.size() - 1; i >= 0; i--) {
                JSONArray pair = new JSONArray();
                messages(pair, u.feedback.get(i), u);
                for (int j = pair.size() - 1; j >= 0; j--) {
                    JSONObject m = pair.getJSONObject(j);
                    if (before <= 0 || m.getLongValue("created") < before) {
                        all.add(m);
                    }
                }
            }
            if (before <= 0) {
                // The newest page shows the newest replies: they are read (the Me tab's badge counts the others).
                u.feedbackCheckedAt = Store.now();
            }
            return J.o("feedback", J.a(all.subList(0, Math.min(size, all.size()))), "is_have_more", all.size() > size);
        });
        // The support staff's answer to a feedback, from their console; the user sees it under the feedback.
        post(Family.A, "/admin/feedback/reply/{id}", r -> {
            for (User u : Store.users.values()) {
                for (FeedbackEntry f : u.feedback) {
                    if (f.id == r.vi("id")) {
                        f.replyContent = r.need("content", "回复内容");
                        f.replyCreated = Store.now();
                        return null;
                    }
                }
            }
            throw LocalBackend.notFound("反馈不存在");
        });
        get(Family.A, "/api/upload/token/{ext}", r -> {
            User u = Accounts.userA(r);
            String ext = r.v("ext").toLowerCase(Locale.US);
            if (!ext.matches("jpg|jpeg|png|gif")) {
                throw bad("不支持的文件类型：" + ext);
            }
            String key = "u" + u.id + "-" + Store.randomHex(6) + "." + ext;
            return J.o("token", uploadToken(key, Store.now() + 3600), "file_name", key);
        });
    }

    /** Last, as they catch what no other route takes: the upload host and the files it serves. */
    static void fileRoutes() {
        post(Family.RAW, "/", Feedback::upload);
        get(Family.RAW, "/{*key}", r -> {
            Upload up = Store.uploads.get(r.v("key"));
            if (up == null) {
                return Resp.text(404, "text/plain", "not found: " + r.path);
            }
            return new Resp(200, up.mimeType, Files.readAllBytes(up.file.toPath()));
        });
    }

    private static void messages(JSONArray out, FeedbackEntry f, User u) {
        out.add(J.o("content", f.content, "url", f.url, "type", 0, "uname", u.displayName(), "created", f.created));
        if (f.replyContent != null) {
            out.add(J.o("content", f.replyContent, "url", "", "type", 1, "uname", "客服", "created", f.replyCreated));
        }
    }

    // ---------------------------------------------------------------------------------------------------------
    // Qiniu form upload

    /** A Qiniu upload token: ACCESS_KEY:base64url(HMAC-SHA1(policy)):base64url(policy), policy {scope, deadline}. */
    static String uploadToken(String key, long deadline) throws Exception {
        String policy = Base64.getUrlEncoder().encodeToString(
                JSON.toJSONString(J.o("scope", BUCKET + ":" + key, "deadline", deadline)).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The SDK reads the header named exactly "X-Reqid" (String.equals) and fails an upload without it, but the JDK
     * server lower-cases all letters of a header name after the first. It writes each char of a name as its low
     * byte, though, and U+0152's low byte is 'R': this name goes out as "X-Reqid".
     */
    static Resp qiniu(int status, JSONObject body) {
        return new Resp(status, "application/json; charset=UTF-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8))
                .header("X-\u0152eqid", Store.randomHex(8)).header("X-Log", "local-backend");
    }

    static Resp upload(Req r) throws Exception {
        String type = r.header("Content-Type");
        if (type == null || !type.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
            return qiniu(400, J.o("error", "multipart/form-data expected"));
        }
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        Map<String, String> fileNames = new LinkedHashMap<String, String>();
        multipart(r.body, type, parts, fileNames);
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        byte[] file = parts.get("file");
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !ACCESS_KEY.equals(t[0]) || !sign(t[2]).equals(t[1])) {
            return qiniu(401, J.o("error", "bad token"));
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        if (policy.getLongValue("deadline") < Store.now()) {
            return qiniu(401, J.o("error", "token out of date"));
        }
        String scope = policy.getString("scope");
        // With no key part, Qiniu itself names the file after its hash unless the policy sets a
        // save key. This stub takes the key from the token's scope instead.
        if (key == null && scope.contains(":")) {
            key = scope.substring(scope.indexOf(':') + 1);
        }
        if (key == null || !scope.equals(BUCKET + ":" + key)) {
            return qiniu(403, J.o("error", "key doesn't match with scope"));
        }
        if (file == null || file.length == 0) {
            return qiniu(400, J.o("error", "file is empty"));
        }
        if (Store.uploads.containsKey(key)) {
            return qiniu(614, J.o("error", "file exists"));
        }
        UPLOADS.mkdirs();
        Upload up = new Upload();
        up.file = new File(UPLOADS, key.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.write(up.file.toPath(), file);
        up.hash = "F" + Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
        String lower = key.toLowerCase(Locale.US);
        up.mimeType = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        Store.uploads.put(key, up);
        LocalBackend.log("upload " + key + " (" + file.length + " bytes, file name " + fileNames.get("file") + ")");
        return qiniu(200, J.o("hash", up.hash, "key", key));
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8).trim();
    }

    /** Splits a multipart/form-data body into its named parts. */
    static void multipart(byte[] body, String contentType, Map<String, byte[]> parts, Map<String, String> fileNames) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        // ISO-8859-1 maps every byte to one char, so indexes in the string are indexes in the body.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int headersEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, headersEnd < 0 ? start : headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = all.substring(start, headersEnd);
            String name = attr(headers, "name");
            if (name != null) {
                parts.put(name, all.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
                String fileName = attr(headers, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName);
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String headers, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
