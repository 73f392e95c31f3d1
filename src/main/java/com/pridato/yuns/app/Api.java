package com.pridato.yuns.app;

import android.net.Uri;

import com.pridato.yuns.R;

import zenlebex.G;

/**
 * Every server URL of the app. All are built on one base address, the string setting
 * api_base_url (res/values/settings.xml); forceUseOnlineApi() switches to api_online_base_url.
 * Paths under /api answer {"ok":...} (the *Req classes), under /uc and /wallet {"result":...}
 * (hand-built JsonObjectRequests), and under /web are pages for the web views.
 * A getter whose callers append an id directly ends with "/"; one whose callers append
 * "/" + id has no trailing slash.
 */
public class Api {

    /** Base address in use (the settings have no trailing slash); read from the setting on first use. */
    private static String sBaseUrl;

    private static String base() {
        if (sBaseUrl == null) {
            sBaseUrl = G.ctx().getString(R.string.api_base_url);
        }
        return sBaseUrl;
    }

    private static String web(String name) {
        return base() + "/web/" + name;
    }

    /**
     * True for a host (with its port, if any) of the app's own pages: the API server's, or one in the
     * given domain. Only those get the user's cookies and the web views' native bridge.
     */
    public static boolean isOwnHost(String host, String domain) {
        return host != null && (host.equals(Uri.parse(base()).getEncodedAuthority()) || host.equals(domain)
                || host.endsWith("." + domain));
    }

    /** From now on every URL is built on the online server (setting api_online_base_url). */
    public static void forceUseOnlineApi() {
        sBaseUrl = G.ctx().getString(R.string.api_online_base_url);
    }

    // login (LoginReq)
    public static String getLoginUrl() {
        return base() + "/api/user/login";
    }

    public static String getRegUrl() {
        return base() + "/api/user/reg";
    }

    public static String getForgetPasswordUrl() {
        return base() + "/api/user/forget_password";
    }

    // callers append "/" + phone
    public static String getVerifyCodeUrl() {
        return base() + "/api/user/verify_code";
    }

    public static String getLogoutUrl() {
        return base() + "/api/user/logout";
    }

    // callers append "/" + uid + "/" + token
    public static String getMeInfoUrl() {
        return base() + "/api/user/me_info";
    }

    // callers append "/" + push token
    public static String getRegisterPushUrl() {
        return base() + "/api/push/register";
    }

    public static String getIndexUrl() {
        return base() + "/api/index/banner";
    }

    public static String getAdvertisementUrl() {
        return base() + "/api/app/advertisement";
    }

    public static String getAppCampusUrl() {
        return base() + "/api/app/campus";
    }

    public static String getAppMenuUrl() {
        return base() + "/api/app/menu";
    }

    public static String getActivityUrl() {
        return base() + "/api/app/activity";
    }

    public static String getEntranceImageUrl() {
        return base() + "/api/app/entrance_image";
    }

    public static String getGetFeedbackUrl() {
        return base() + "/api/feedback/list";
    }

    public static String getSendFeedbackUrl() {
        return base() + "/api/feedback/send";
    }

    // callers append "/" + id
    public static String getFeedbackIndexUrl() {
        return base() + "/api/feedback/index";
    }

    // callers append "?start_time=...&page_size=..."
    public static String getFeedbackRecentlyUrl() {
        return base() + "/api/feedback/recently";
    }

    // callers append "/" + file extension
    public static String getUploadTokenUrl() {
        return base() + "/api/upload/token";
    }

    public static String getEasListUrl() {
        return base() + "/api/eas/list";
    }

    // callers append "/" + eas id
    public static String getEasVolidCodeUrl() {
        return base() + "/api/eas/vcode";
    }

    public static String getEasDataUrl() {
        return base() + "/api/eas/data";
    }

    // suggested (joint) exams, such as CET
    public static String getTopExamListUrl() {
        return base() + "/api/exam/top_list";
    }

    public static String getTopicIndexUrl() {
        return base() + "/api/topic/index";
    }

    // callers append "/" + topic id
    public static String getTopicDetailUrl() {
        return base() + "/api/topic/detail";
    }

    // callers append "/" + topic id + "/" + offset
    public static String getTopicThreadListUrl() {
        return base() + "/api/topic/threads";
    }

    // callers append "/" + thread id
    public static String getTopicThreadUrl() {
        return base() + "/api/topic/thread";
    }

    // callers append "/" + thread id + "/" + offset
    public static String getTopicMoreReplyUrl() {
        return base() + "/api/topic/replies";
    }

    // callers append "/" + thread id + "/" + 1|0
    public static String getTopicThreadPraiseUrl() {
        return base() + "/api/topic/praise";
    }

    public static String getTopicThreadAddUrl() {
        return base() + "/api/topic/thread/add";
    }

    public static String getTopicReplyUrl() {
        return base() + "/api/topic/reply/add";
    }

    public static String getTopicShareUrl() {
        return base() + "/api/topic/share";
    }

    public static String getTopicUserRecommendUrl() {
        return base() + "/api/topic/user_timeline";
    }

    public static String getRegistTestUrl() {
        return base() + "/uc/user/register";
    }

    public static String getLoginTestUrl() {
        return base() + "/uc/user/login";
    }

    public static String getRePasswordTestUrl() {
        return base() + "/uc/user/repassword";
    }

    // ends with "/": callers append mobile + "/reg"
    public static String getVerifyCodeTestUrl() {
        return base() + "/uc/verify_code/";
    }

    public static String getLogoutTestUrl() {
        return base() + "/uc/user/logout";
    }

    // callers append "/" + user id
    public static String getUserInfoTestUrl() {
        return base() + "/uc/user/info";
    }

    // callers append "/" + user id
    public static String getUserEditInfoTestUrl() {
        return base() + "/uc/user/edit";
    }

    // callers append "/" + user id
    public static String getSchoolInfoTestUrl() {
        return base() + "/uc/school/info";
    }

    public static String getSchoolInfoEditTestUrl() {
        return base() + "/uc/school/edit";
    }

    // callers append "?cityId="
    public static String getSchoolListTestUrl() {
        return base() + "/uc/school/list";
    }

    // ends with "/": callers append the school id
    public static String getSchoolListInfoTestUrl() {
        return base() + "/uc/school/detail/";
    }

    public static String getRegionTestUrl() {
        return base() + "/uc/region";
    }

    // callers append "/" + user id
    public static String getSearchAddressUrl() {
        return base() + "/uc/address/list";
    }

    // callers append "/" + user id
    public static String getUpdateAddressUrl() {
        return base() + "/uc/address/save";
    }

    // callers append "/" + address id + "/del"
    public static String getDeleteAddressUrl() {
        return base() + "/uc/address";
    }

    // ends with "/": callers append the user id
    public static String getCreditCenterUrl() {
        return base() + "/wallet/credit_center/";
    }

    // ends with "/": callers append the user id
    public static String getWalletInfoUrl() {
        return base() + "/wallet/info/";
    }

    // ends with "/": callers append the user id
    public static String getCreditAddUrl() {
        return base() + "/wallet/credit_add/";
    }

    // Web pages, opened in WebAppActivityV3 / WebAppFragment.

    public static String getAuthUrl() {
        return web("auth");
    }

    public static String getCredit_1_Url() {
        return web("credit_1");
    }

    public static String getCredit_2_Url() {
        return web("credit_2");
    }

    public static String getCredit_3_Url() {
        return web("credit_3");
    }

    public static String getCredit_4_Url() {
        return web("credit_4");
    }

    public static String getSosAdd() {
        return web("sos_add");
    }

    // No trailing slash: callers append "/bill" and compare with + "/?from=android".
    public static String getWalletUrl() {
        return web("wallet");
    }

    public static String getBillDetailUrl() {
        return web("bill_detail");
    }

    public static String getYZ_1_Url() {
        return web("yz_1");
    }

    public static String getYZ_2_Url() {
        return web("yz_2");
    }

    public static String getYZ_3_Url() {
        return web("yz_3");
    }

    public static String getYZ_4_Url() {
        return web("yz_4");
    }

    public static String getYZ_5_Url() {
        return web("yz_5");
    }

    public static String getMarketUrl() {
        return web("market");
    }

    public static String getCompanyUrl() {
        return web("company");
    }

    public static String getClubUrl() {
        return web("club");
    }

    public static String getCetUrl() {
        return web("cet");
    }

    public static String getHomeSchoolUrl() {
        return web("home_school");
    }

    public static String getLoanUrl() {
        return web("loan");
    }

    // Prefix of the snack pages: WebAppFragment hides its toolbar on a URL that contains it.
    public static String getSnackBaseUrl() {
        return web("snack");
    }

    public static String getSnackUrl() {
        return getSnackBaseUrl();
    }

    public static String getJobUrl() {
        return web("job");
    }

    public static String getTradeUrl() {
        return web("trade");
    }

    public static String getZjbdUrl() {
        return web("zjbd");
    }

    public static String getCydUrl() {
        return web("cyd");
    }

    public static String getChinaMobilePageUrl() {
        return web("china_mobile");
    }

    public static String getCreditUrl() {
        return web("credit");
    }

    public static String getShopUrl() {
        return web("shop");
    }

    public static String getUserContractUrl() {
        return web("user_contract");
    }

    public static String getUserOrderUrl() {
        return web("user_order");
    }

    public static String getUserBillUrl() {
        return web("user_bill");
    }

    public static String getRedPacketUrl() {
        return web("red_packet");
    }

    public static String getUserJobUrl() {
        return web("user_job");
    }
}
