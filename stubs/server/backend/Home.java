package backend;

import backend.LocalBackend.Family;
import backend.LocalBackend.J;
import backend.LocalBackend.Req;
import backend.LocalBackend.Resp;
import backend.Store.User;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.LocalBackend.get;
import static backend.LocalBackend.notFound;
import static backend.LocalBackend.post;

/**
 * The home screens (tabs, ads, shops and jobs, splash image, banners, campus modules) from stubs/data/home.json,
 * chosen for the caller's school and city where an entry names one; the images they point at (drawn here as
 * PNG from the "images" table); and the small web pages of /web/... that the app opens in its WebViews.
 */
final class Home {

    private Home() {
    }

    static void routes() {
        get(Family.A, "/api/app/menu", r -> {
            // BaseListDataRequest maps the whole envelope, so data is the tab list itself.
            JSONArray tabs = new JSONArray();
            for (JSONObject m : Store.list(Store.home, "menu")) {
                JSONArray icons = new JSONArray();
                for (Object icon : m.getJSONArray("icon")) {
                    icons.add(abs(r, (String) icon));
                }
                tabs.add(J.o("type", J.s(m.getString("type")), "text", m.getString("text"), "icon", icons,
                        "url", m.getString("url") == null || m.getString("url").isEmpty() ? "" : abs(r, m.getString("url")),
                        "font", J.o("color", m.getJSONArray("color"))));
            }
            return tabs;
        });
        get(Family.A, "/api/app/advertisement", r -> {
            User u = Accounts.optionalUser(r);
            JSONObject ads = Store.home.getJSONObject("advertisement");
            JSONObject out = new JSONObject(true);
            for (String part : new String[]{"part1", "part2", "part3", "part4"}) {
                JSONArray items = new JSONArray();
                for (JSONObject ad : sorted(forUser(Store.list(ads, part), u))) {
                    items.add(J.o("pic", abs(r, ad.getString("pic")), "sort", ad.getIntValue("sort"),
                            "title", ad.getString("title"), "url", abs(r, ad.getString("url"))));
                }
                out.put(part, items);
            }
            return out;
        });
        get(Family.A, "/api/app/activity", r -> {
            User u = Accounts.optionalUser(r);
            JSONObject act = Store.home.getJSONObject("activity");
            JSONArray snack = new JSONArray();
            for (JSONObject s : forUser(Store.list(act, "snack"), u)) {
                JSONArray goods = new JSONArray();
                for (JSONObject g : Store.list(s, "goods")) {
                    goods.add(J.o("goods_pic", abs(r, g.getString("goods_pic")),
                            "price_selling", g.getFloatValue("price_selling"), "url", abs(r, g.getString("url"))));
                }
                snack.add(J.o("shop_name", s.getString("shop_name"),
                        "shop_logo", abs(r, s.getString("shop_logo")), "shop_address", s.getString("shop_address"),
                        "url", abs(r, s.getString("url")), "goods", goods));
            }
            JSONArray jobs = new JSONArray();
            for (JSONObject j : forUser(Store.list(act, "job"), u)) {
                jobs.add(J.o("job_title", j.getString("job_title"), "category_pic", abs(r, j.getString("category_pic")),
                        "salary", j.getString("salary"), "district_name", j.getString("district_name"),
                        "created", Store.now() - j.getLongValue("posted_hours_ago") * 3600,
                        "total_join", j.getString("total_join"), "people_num", j.getString("people_num"),
                        "url", abs(r, j.getString("url")),
                        "tag", j.getJSONArray("tag") == null ? new JSONArray() : j.getJSONArray("tag")));
            }
            return J.o("snack", snack, "job", jobs);
        });
        get(Family.A, "/api/app/entrance_image", r -> {
            JSONObject e = Store.home.getJSONObject("entrance");
            return J.o("entrance_image", abs(r, e.getString("image")), "entrance_image_background", e.getString("background"));
        });
        get(Family.A, "/api/index/banner", r -> {
            User u = Accounts.optionalUser(r);
            JSONArray banners = new JSONArray();
            for (JSONObject b : forUser(Store.list(Store.home, "banner"), u)) {
                banners.add(banner(r, b));
            }
            return J.o("banner", banners);
        });
        get(Family.A, "/api/app/campus", r -> {
            User u = Accounts.optionalUser(r);
            JSONObject c = Store.home.getJSONObject("campus");
            JSONArray banners = new JSONArray();
            for (JSONObject b : forUser(Store.list(c, "banner"), u)) {
                banners.add(banner(r, b));
            }
            JSONArray modules = new JSONArray();
            for (JSONObject m : sorted(forUser(Store.list(c, "module"), u))) {
                modules.add(J.o("sort", m.getString("sort"), "url", abs(r, m.getString("url")), "pic", abs(r, m.getString("pic"))));
            }
            return J.o("banner", banners, "module", modules, "url", abs(r, c.getString("url")));
        });
        get(Family.RAW, "/img/{name}", r -> image(r.v("name")));
        get(Family.RAW, "/web/{*page}", Web::show);
        post(Family.RAW, "/web/{*page}", Web::submit);
    }

    static JSONObject banner(Req r, JSONObject b) {
        return J.o("id", b.getIntValue("id"), "pic", abs(r, b.getString("pic")), "title", b.getString("title"),
                "url", abs(r, b.getString("url")), "duration", b.getIntValue("duration"));
    }

    /** A path of this server made absolute for the caller; other URLs stay as they are. */
    static String abs(Req r, String url) {
        if (url == null) {
            return "";
        }
        return url.startsWith("/") ? r.base() + url : url;
    }

    /** Entries meant for everyone, or for the caller's school ("school_id") or city ("city_id"). */
    static List<JSONObject> forUser(List<JSONObject> items, User u) {
        JSONObject school = u == null ? null : Store.byId(Store.schools, "schools", u.universityId);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : items) {
            if (o.containsKey("school_id") && (u == null || o.getIntValue("school_id") != u.universityId)) {
                continue;
            }
            if (o.containsKey("city_id") && (school == null || o.getIntValue("city_id") != school.getIntValue("city_id"))) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    static List<JSONObject> sorted(List<JSONObject> items) {
        items.sort(Comparator.comparingInt(o -> o.getIntValue("sort")));
        return items;
    }

    // ---------------------------------------------------------------------------------------------------------
    // Images

    /** GET /img/{name}.png: the image of that name in home.json's "images", drawn as a two-colour gradient. */
    static Resp image(String file) throws IOException {
        String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        JSONObject spec = Store.home.getJSONObject("images").getJSONObject(name);
        if (spec == null) {
            throw notFound("没有这张图片");
        }
        int w = spec.getIntValue("w"), h = spec.getIntValue("h");
        int c1 = color(spec.getString("color")), c2 = color(spec.getString("color2"));
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            int mix = h <= 1 ? 0 : y * 255 / (h - 1);
            int c = blend(c1, c2, mix);
            for (int x = 0; x < w; x++) {
                px[y * w + x] = c;
            }
        }
        return new Resp(200, "image/png", png(w, h, px));
    }

    static int color(String hex) {
        return Integer.parseInt(hex.replace("#", ""), 16) & 0xffffff;
    }

    static int blend(int a, int b, int t) {
        int r = (((a >> 16) & 0xff) * (255 - t) + ((b >> 16) & 0xff) * t) / 255;
        int g = (((a >> 8) & 0xff) * (255 - t) + ((b >> 8) & 0xff) * t) / 255;
        int bl = ((a & 0xff) * (255 - t) + (b & 0xff) * t) / 255;
        return (r << 16) | (g << 8) | bl;
    }

    /** A PNG (8-bit RGB) of w*h pixels given as 0xRRGGBB, row by row. */
    static byte[] png(int w, int h, int[] rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgb[y * w + x];
                    z.write((c >> 16) & 0xff);
                    z.write((c >> 8) & 0xff);
                    z.write(c & 0xff);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------------------------------------------------
    // HTML

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333}h1{font-size:20px;color:#fe7701}"
                + "table{border-collapse:collapse}td,th{border:1px solid #ddd;padding:4px 8px}"
                + "input{margin:4px 0;padding:6px}button{background:#fe7701;color:#fff;border:0;padding:8px 16px}</style>"
                + "</head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }
}
