package backend;

import backend.LocalBackend.Family;
import backend.LocalBackend.J;
import backend.LocalBackend.Req;
import backend.Store.Address;
import backend.Store.FeedbackEntry;
import backend.Store.Loan;
import backend.Store.User;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Locale;

import static backend.LocalBackend.bad;
import static backend.LocalBackend.get;
import static backend.LocalBackend.notFound;
import static backend.LocalBackend.post;
import static backend.LocalBackend.refused;
import static backend.LocalBackend.toInt;

/**
 * Credit, wallet, the Me tab and delivery addresses. Limits, month brackets, rates and the months free of
 * the service fee come from stubs/data/credit.json; everything else from the user's state: identity check, credit-increase application
 * (reviewed after credit.json's review_seconds), emergency-cash loans and their repayments, wallet balance.
 */
final class Wallet {

    static final long DAY = 24 * 3600;

    private Wallet() {
    }

    static void routes() {
        get(Family.A, "/api/user/me_info/{platform}/{version}", r -> meInfo(Accounts.userA(r), r));
        get(Family.B, "/wallet/credit_center/{userId}", r -> {
            User u = Accounts.userB(r, r.v("userId"));
            String system = r.p("system_code");
            if (system != null && !"FINANCE".equals(system)) {
                throw bad("不支持的系统：" + system);
            }
            return creditCenter(u);
        });
        get(Family.B, "/wallet/info/{userId}", r -> J.o("avai_fee", money(Accounts.userB(r, r.v("userId")).walletCents / 100.0)));
        post(Family.B, "/wallet/credit_add/{userId}", r -> {
            applyForIncrease(Accounts.userB(r, r.v("userId")), r);
            return null;
        });
        get(Family.B, "/uc/address/list/{userId}", r -> {
            JSONArray list = new JSONArray();
            for (Address a : Accounts.userB(r, r.v("userId")).addresses) {
                list.add(J.o("receiver", a.receiver, "mobile", a.mobile, "address", a.address,
                        "address_detail", a.addressDetail, "is_default", a.isDefault));
            }
            return J.o("list", list);
        });
        post(Family.B, "/uc/address/save/{userId}", r -> {
            saveAddress(Accounts.userB(r, r.v("userId")), r);
            return null;
        });
        post(Family.B, "/uc/address/{position}/del", r -> {
            User u = Accounts.userB(r, null);
            int position = r.vi("position");
            if (position < 0 || position >= u.addresses.size()) {
                throw notFound("地址不存在");
            }
            u.addresses.remove(position);
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Me tab

    /** MeInfoResult: the count of staff replies not yet read, and the menu from home.json's "me_menu". */
    static JSONObject meInfo(User u, Req r) {
        int uncheck = 0;
        for (FeedbackEntry f : u.feedback) {
            if (f.replyContent != null && f.replyCreated > u.feedbackCheckedAt) {
                uncheck++;
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject item : Store.list(Store.home, "me_menu")) {
            list.add(J.o("title", item.getString("title"), "url", Home.abs(r, item.getString("url"))));
        }
        return J.o("feedback", J.o("uncheck", uncheck), "list_menu", list);
    }

    static String statusText(String status) {
        switch (status) {
            case "1":
                return "认证完成";
            case "-1":
                return "认证中";
            case "2":
                return "认证未通过";
            default:
                return "去认证";
        }
    }

    // ---------------------------------------------------------------------------------------------------------
    // Credit

    static JSONObject creditCenter(User u) {
        reviewIncrease(u);
        int base = Store.credit.getIntValue("base_limit");
        double outstanding = 0, allOwe = 0, monthOwe = 0;
        long nearest = 0;
        boolean overdue = false;
        long now = Store.now();
        Calendar endOfMonth = Calendar.getInstance();
        endOfMonth.set(Calendar.DAY_OF_MONTH, endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        endOfMonth.set(Calendar.HOUR_OF_DAY, 23);
        endOfMonth.set(Calendar.MINUTE, 59);
        endOfMonth.set(Calendar.SECOND, 59);
        for (Loan l : u.loans) {
            int left = l.months - l.paidMonths;
            if (left <= 0) {
                continue;
            }
            outstanding += l.amount * left / l.months;
            allOwe += l.perRepayment * left;
            long due = nextDue(l);
            if (due <= endOfMonth.getTimeInMillis() / 1000) {
                monthOwe += l.perRepayment;
            }
            if (due < now) {
                overdue = true;
            }
            if (nearest == 0 || due < nearest) {
                nearest = due;
            }
        }
        String restDays = "";
        if (nearest != 0) {
            long diff = nearest - now;
            restDays = String.valueOf(diff >= 0 ? (diff + DAY - 1) / DAY : -((-diff + DAY - 1) / DAY));
        }
        return J.o("left_credit_limit", money(Math.max(0, base + u.cashLimit - outstanding)),
                "left_cash_credit", money(Math.max(0, u.cashLimit - outstanding)),
                "total_limit", money(base + u.cashLimit),
                "month_owe", money(monthOwe), "all_owe", money(allOwe), "rest_days", restDays,
                "is_used_cash", u.cashOpened, "uplimit_state", u.uplimitState, "uplimit_order_id", u.uplimitOrderId,
                "uplimit_op_desc", u.uplimitOpDesc, "uplimit_work_desc", u.uplimitWorkDesc,
                "is_have_overdue", overdue, "free_times", Store.credit.getString("free_times"),
                "cash_mounth_between", Store.credit.getJSONObject("cash_mounth_between"),
                "cash_mounth_rate", Store.credit.getJSONObject("cash_mounth_rate"));
    }

    /** Due time of the next unpaid instalment (one every 30 days from the loan), or 0 when paid off. */
    static long nextDue(Loan l) {
        return l.paidMonths >= l.months ? 0 : l.created + (l.paidMonths + 1) * 30 * DAY;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static void applyForIncrease(User u, Req r) {
        reviewIncrease(u);
        if (!"1".equals(u.status)) {
            throw refused("请先完成实名认证");
        }
        if ("WV".equals(u.uplimitState)) {
            throw refused("提额申请审核中，请等待审核结果");
        }
        if ("SU".equals(u.uplimitState)) {
            throw refused("已开通应急额度");
        }
        String realname = r.need("real_name", "真实姓名");
        int schoolId = toInt(r.need("school_id", "学校"), "学校");
        String mobile = r.need("mobile", "手机号");
        r.need("area_id", "校区");
        StringBuilder why = new StringBuilder();
        if (!realname.equals(u.realname)) {
            why.append("姓名与实名认证不符；");
        }
        if (u.universityId == 0 || schoolId != u.universityId) {
            why.append("学校与学籍信息不符；");
        }
        if (!mobile.equals(u.mobile)) {
            why.append("手机号与账号不符；");
        }
        u.uplimitState = "WV";
        u.uplimitOrderId = "UP" + (Store.nextOrderId++);
        u.uplimitAppliedAt = Store.now();
        u.uplimitPasses = why.length() == 0;
        u.uplimitOpDesc = "";
        u.uplimitWorkDesc = why.toString();
    }

    /** Ends the review of an application once review_seconds have passed. */
    static void reviewIncrease(User u) {
        if ("WV".equals(u.uplimitState) && Store.now() - u.uplimitAppliedAt >= Store.credit.getLongValue("review_seconds")) {
            if (u.uplimitPasses) {
                u.uplimitState = "SU";
                u.cashOpened = true;
                u.cashLimit = Store.credit.getIntValue("cash_limit");
                u.uplimitOpDesc = "审核通过";
            } else {
                u.uplimitState = "EX";
                u.uplimitOpDesc = "审核未通过：" + u.uplimitWorkDesc;
            }
        }
    }

    /** The identity check of the auth page: a name and an 18-digit ID number whose check digit is right. */
    static String verifyIdentity(User u, String realname, String idCard) {
        if ("1".equals(u.status)) {
            throw refused("已完成实名认证");
        }
        if (realname.length() < 2) {
            throw bad("真实姓名至少2个字");
        }
        u.realname = realname;
        if (validIdCard(idCard.toUpperCase(Locale.US))) {
            u.status = "1";
            return "认证完成";
        }
        u.status = "2";
        return "认证未通过：身份证号不正确";
    }

    static boolean validIdCard(String id) {
        if (!id.matches("^\\d{17}[0-9X]$")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** An emergency-cash loan within the cash credit left, for a number of months the amount's bracket allows. */
    static String borrow(User u, String amountText, String monthsText) {
        JSONObject c = creditCenter(u);
        if (!"1".equals(u.status)) {
            throw refused("请先完成实名认证");
        }
        if (!u.cashOpened) {
            throw refused("尚未开通应急额度");
        }
        if (c.getBooleanValue("is_have_overdue")) {
            throw refused("有逾期账单，请先还款");
        }
        int amount = toInt(amountText, "金额");
        int months = toInt(monthsText, "期数");
        if (amount < 1000 || amount % 100 != 0) {
            throw bad("金额须为1000元以上的整百数");
        }
        if (amount > Double.parseDouble(c.getString("left_cash_credit"))) {
            throw refused("超出可借额度");
        }
        String range = null;
        for (String k : Store.credit.getJSONObject("cash_mounth_between").keySet()) {
            String[] b = k.split("-", -1);
            if (amount >= Integer.parseInt(b[0]) && (b[1].isEmpty() || amount <= Integer.parseInt(b[1]) + 99)) {
                range = Store.credit.getJSONObject("cash_mounth_between").getString(k);
            }
        }
        String[] mm = range == null ? new String[]{"0", "0"} : range.split("_");
        if (months < Integer.parseInt(mm[0]) || months > Integer.parseInt(mm[1])) {
            throw bad("该金额可借 " + mm[0] + "-" + mm[1] + " 个月");
        }
        double rate = Double.parseDouble(Store.credit.getJSONObject("cash_mounth_rate").getString(String.valueOf(months)));
        Loan l = new Loan();
        l.orderId = "SOS" + (Store.nextOrderId++);
        l.amount = amount;
        l.months = months;
        double fee = amount * rate * Math.max(0, months - Store.credit.getIntValue("free_times"));
        l.perRepayment = Math.round((amount + fee) / months * 100) / 100.0;
        l.created = Store.now();
        u.loans.add(l);
        u.walletCents += amount * 100L;
        return "借款成功，" + amount + " 元已转入钱包";
    }

    /** Pays the next instalment of every loan not yet paid off from the wallet (early repayment allowed). */
    static String repay(User u) {
        long cents = 0;
        for (Loan l : u.loans) {
            if (l.paidMonths < l.months) {
                cents += Math.round(l.perRepayment * 100);
            }
        }
        if (cents == 0) {
            throw refused("没有待还账单");
        }
        if (cents > u.walletCents) {
            throw refused("钱包余额不足");
        }
        for (Loan l : u.loans) {
            if (l.paidMonths < l.months) {
                l.paidMonths++;
            }
        }
        u.walletCents -= cents;
        return "还款成功：" + money(cents / 100.0) + " 元";
    }

    // ---------------------------------------------------------------------------------------------------------
    // Addresses

    /** deliveryid "" adds an address; otherwise it is the list position of the address to change. */
    static void saveAddress(User u, Req r) {
        Address a = new Address();
        a.receiver = r.need("receiver", "收货人");
        a.mobile = r.need("mobile", "手机号");
        a.address = r.need("address", "所在地区");
        a.addressDetail = r.need("address_detail", "详细地址");
        if (!Accounts.MOBILE.matcher(a.mobile).matches()) {
            throw bad("手机号码格式不正确");
        }
        a.isDefault = "0".equals(r.p("is_default")) ? 0 : 1;
        String id = r.p("deliveryid");
        if (id == null || id.trim().isEmpty()) {
            u.addresses.add(a);
        } else {
            int position = toInt(id, "地址");
            if (position < 0 || position >= u.addresses.size()) {
                throw notFound("地址不存在");
            }
            u.addresses.set(position, a);
        }
        if (a.isDefault == 0) {
            for (Address other : u.addresses) {
                if (other != a) {
                    other.isDefault = 1;
                }
            }
        }
    }
}
