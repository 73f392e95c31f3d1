package backend;

import backend.LocalBackend.Fail;
import backend.LocalBackend.Req;
import backend.LocalBackend.Resp;
import backend.Store.Loan;
import backend.Store.User;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static backend.Home.esc;
import static backend.Home.page;
import static backend.LocalBackend.bad;
import static backend.LocalBackend.refused;

/**
 * The web pages the app opens in WebViews (/web/NAME, the names of home.json's "pages"): each shows the caller's
 * state for its kind (identity check, wallet, bills, credit, repayment, emergency-cash order, shops, jobs) or the
 * page's text. The caller is found from the cookies and headers WebAppFragment sets.
 */
final class Web {

    private Web() {
    }

    static Resp show(Req r) {
        String name = name(r);
        // WebAppFragment offers its bill button only on getWalletUrl()+"/?from=android".
        if ("wallet".equals(name) && !r.path.endsWith("/")) {
            String q = r.uri.contains("?") ? r.uri.substring(r.uri.indexOf('?')) : "";
            return Resp.text(302, "text/plain", "").header("Location", r.path + "/" + q);
        }
        JSONObject spec = spec(name);
        User u = user(r);
        String kind = spec.getString("kind");
        StringBuilder b = new StringBuilder();
        if (spec.getString("text") != null) {
            b.append("<p>").append(esc(spec.getString("text"))).append("</p>");
        }
        if ("snack".equals(kind) || "job".equals(kind)) {
            listActivity(b, kind, r);
        } else if (!"text".equals(kind)) {
            if (u == null) {
                b.append("<p>请先登录</p>");
            } else {
                body(b, kind, u, r);
            }
        }
        return html(spec.getString("title"), b.toString());
    }

    static Resp submit(Req r) {
        String name = name(r);
        String kind = spec(name).getString("kind");
        User u = user(r);
        if (u == null) {
            throw new Fail("USER_NOT_LOGIN", 2001, "请先登录");
        }
        String done;
        if ("auth".equals(kind)) {
            done = Wallet.verifyIdentity(u, r.need("realname", "真实姓名"), r.need("id_card", "身份证号"));
        } else if ("sos".equals(kind)) {
            done = Wallet.borrow(u, r.need("amount", "金额"), r.need("months", "期数"));
        } else if ("repay".equals(kind)) {
            done = Wallet.repay(u);
        } else {
            throw bad("该页面不能提交");
        }
        StringBuilder b = new StringBuilder("<p>").append(esc(done)).append("</p>");
        body(b, kind, u, r);
        return html(spec(name).getString("title"), b.toString());
    }

    private static Resp html(String title, String body) {
        return Resp.text(200, "text/html; charset=UTF-8", page(title, body));
    }

    /** The page name: the path under /web/ without a trailing slash or .html; a longer path falls back to its first part. */
    static String name(Req r) {
        String page = r.v("page");
        if (page.endsWith(".html")) {
            page = page.substring(0, page.length() - 5);
        }
        page = page.toLowerCase();
        if (Store.home.getJSONObject("pages").containsKey(page)) {
            return page;
        }
        return page.contains("/") ? page.substring(0, page.indexOf('/')) : page;
    }

    static JSONObject spec(String name) {
        JSONObject spec = Store.home.getJSONObject("pages").getJSONObject(name);
        if (spec == null) {
            throw LocalBackend.notFound("没有这个页面：" + name);
        }
        return spec;
    }

    /** The caller: cookie token or zyee_usercenter_auth_token, the X-Auth-Token header, or ?t= / ?token=. */
    static User user(Req r) {
        String[] tokens = {r.cookies.get("token"), r.cookies.get("zyee_usercenter_auth_token"), r.header("X-Auth-Token"),
                r.query.get("t"), r.query.get("token")};
        for (String t : tokens) {
            Store.Session s = t == null ? null : Store.sessions.get(t);
            if (s != null && s.expires >= Store.now()) {
                return Store.user(s.userId);
            }
        }
        return null;
    }

    private static void body(StringBuilder b, String kind, User u, Req r) {
        JSONObject c = Wallet.creditCenter(u);
        String action = r.path;
        if ("auth".equals(kind)) {
            b.append("<p>认证状态：").append(esc(Wallet.statusText(u.status))).append("</p>");
            if (!"1".equals(u.status)) {
                b.append("<form method=\"post\" action=\"").append(esc(action)).append("\">")
                        .append("真实姓名<br><input name=\"realname\" value=\"").append(esc(u.realname)).append("\"><br>")
                        .append("身份证号<br><input name=\"id_card\"><br><button type=\"submit\">提交认证</button></form>");
            }
        } else if ("wallet".equals(kind)) {
            b.append("<p>余额：<b>").append(Wallet.money(u.walletCents / 100.0)).append("</b> 元</p>")
                    .append("<p><a href=\"bill\">账单</a></p>");
        } else if ("bills".equals(kind) || "repay".equals(kind)) {
            b.append("<p>本月应还：").append(c.getString("month_owe")).append(" 元，总待还：").append(c.getString("all_owe"))
                    .append(" 元</p>");
            bills(b, u);
            if ("repay".equals(kind) && Double.parseDouble(c.getString("all_owe")) > 0) {
                b.append("<form method=\"post\" action=\"").append(esc(action))
                        .append("\"><button type=\"submit\">用钱包余额还下一期</button></form>");
            }
        } else if ("credit".equals(kind)) {
            b.append("<table>");
            for (String k : new String[]{"total_limit", "left_credit_limit", "left_cash_credit", "month_owe", "all_owe", "rest_days"}) {
                b.append("<tr><th>").append(k).append("</th><td>").append(esc(c.getString(k))).append("</td></tr>");
            }
            b.append("</table>");
        } else if ("sos".equals(kind)) {
            String amount = r.cookies.get("zyee_emergency_billamount"), months = r.cookies.get("zyee_emergency_billperiods");
            b.append("<p>可借额度：").append(c.getString("left_cash_credit")).append(" 元</p>")
                    .append("<form method=\"post\" action=\"").append(esc(action)).append("\">")
                    .append("金额<br><input name=\"amount\" value=\"").append(esc(amount)).append("\"><br>")
                    .append("期数（月）<br><input name=\"months\" value=\"").append(esc(months)).append("\"><br>")
                    .append("<button type=\"submit\">确认借款</button></form>");
            bills(b, u);
        }
    }

    private static void bills(StringBuilder b, User u) {
        if (u.loans.isEmpty()) {
            b.append("<p>暂无账单</p>");
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        b.append("<table><tr><th>单号</th><th>金额</th><th>期数</th><th>每期</th><th>已还</th><th>下次还款</th></tr>");
        for (Loan l : u.loans) {
            long due = Wallet.nextDue(l);
            b.append("<tr><td>").append(esc(l.orderId)).append("</td><td>").append(Wallet.money(l.amount))
                    .append("</td><td>").append(l.months).append("</td><td>").append(Wallet.money(l.perRepayment))
                    .append("</td><td>").append(l.paidMonths).append("</td><td>")
                    .append(due == 0 ? "已还清" : day.format(new Date(due * 1000))).append("</td></tr>");
        }
        b.append("</table>");
    }

    private static void listActivity(StringBuilder b, String kind, Req r) {
        JSONObject act = Store.home.getJSONObject("activity");
        String[] parts = r.v("page").split("/");
        String id = parts.length > 1 ? parts[parts.length - 1] : null;
        // /web/snack/goods/{goods_id}: the shop of those goods, with them alone.
        boolean byGoods = parts.length > 2 && "goods".equals(parts[parts.length - 2]);
        b.append("<ul>");
        for (JSONObject o : Store.list(act, kind)) {
            String oid = "snack".equals(kind) ? o.getString("shop_id") : o.getString("job_id");
            List<JSONObject> goods = Store.list(o, "goods");
            if (byGoods) {
                goods.removeIf(g -> !id.equals(g.getString("goods_id")));
                if (goods.isEmpty()) {
                    continue;
                }
            } else if (id != null && !id.equals(oid)) {
                continue;
            }
            if ("snack".equals(kind)) {
                b.append("<li><b>").append(esc(o.getString("shop_name"))).append("</b> ").append(esc(o.getString("shop_address")));
                for (JSONObject g : goods) {
                    b.append("<br>商品 ").append(g.getIntValue("goods_id")).append("：￥").append(Wallet.money(g.getDoubleValue("price_selling")));
                }
                b.append("</li>");
            } else {
                b.append("<li><b>").append(esc(o.getString("job_title"))).append("</b> ").append(esc(o.getString("salary")))
                        .append(esc(o.getString("salary_unit"))).append(" ").append(esc(o.getString("district_name")))
                        .append("（").append(esc(o.getString("total_join"))).append("/").append(esc(o.getString("people_num")))
                        .append("人）</li>");
            }
        }
        b.append("</ul>");
        if (id != null && b.indexOf("<li>") < 0) {
            throw refused("没有找到该条目");
        }
    }
}
