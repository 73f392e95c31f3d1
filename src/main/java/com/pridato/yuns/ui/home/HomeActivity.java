/*
 * Home screen with a banner carousel fragment, a module grid fragment, a profile button and a
 * barcode scan button. A scan result goes to the in-app jump handler, a web page or a toast.
 * onCreate starts an update check, sizes the banner fragment from the screen width, asks for
 * feedback and posts a notification when a reply is newer than the stored time, and may open a
 * welcome page. The covers fragment fetches banners, caches them as a delimited string and shows
 * that cache on failure, while a handler advances the pager after each banner's duration.
 */
package com.pridato.yuns.ui.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.update.UmengUpdateAgent;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.barcode.CaptureActivity;
import com.pridato.yuns.http.request.BannerReq;
import com.pridato.yuns.http.request.GetFeedbackReq;
import com.pridato.yuns.http.response.BannerResult;
import com.pridato.yuns.http.response.GetFeedbackResult;
import com.pridato.yuns.model.Banner;
import com.pridato.yuns.model.Feedback;
import com.pridato.yuns.ui.HomeBannerDetailActivity;
import com.pridato.yuns.ui.JumpActivity;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.UpImportActivity;
import com.pridato.yuns.ui.WelcomePageActivity;
import com.pridato.yuns.ui.setting.FeedbackActivity;
import com.pridato.yuns.ui.user.PersonalActivity;
import com.pridato.yuns.util.CacheUtils;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.ui.webapp.WebAppActivity;

import java.util.LinkedList;
import java.util.List;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class HomeActivity extends BaseActivity {
    /**
     * 收到二维码进行相应的处理
     *
     * @param result 扫描得到的二维码
     */
    private void handleScanResult(String result) {
        /* 如果是Yuns跳转到对应的页面 */
        if (JumpActivity.handleUri(result)) {
            // A true result from JumpActivity.handleUri means the scan was taken over there, so
            // neither the web page nor the toast is shown.
            return;
        }
        /* 简单的匹配Url */
        if (result.startsWith("http://") || result.startsWith("https://")) {
            /* 微信对公众号的跳转处理 */
            if (result.startsWith("http://weixin.qq.com/r/")) {
                // This prefix check must come before the WebAppActivity launch below; otherwise
                // such links would open as ordinary pages.
                Toasts.showLong("暂不支持处理微信相关Url，请用微信扫描。\n扫描结果：" + result);
                return;
            }
            // Any other http or https text opens in WebAppActivity under the resUrl extra. Text
            // that is not a URL falls through to the final toast.
            Intent i = new Intent(this, WebAppActivity.class);
            i.putExtra("resUrl", result);
            startActivity(i);
            return;
        }
        /* 其他无法处理的URI*/
        Toasts.showLong("暂不支持处理此数据。\n扫描结果：" + result);
    }

    public void enterProfile() {
        startActivity(new Intent(mContext, PersonalActivity.class));
    }

    /**
     * Request code 1 is the case onActivityResult matches in order to read the SCAN_RESULT extra.
     */
    public void scan() {
        Intent i = new Intent(this, CaptureActivity.class);
        i.setAction("com.pridato.yuns.barcode.SCAN");
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity packs a fragment index into the upper 16 bits of request
        // codes started from fragments, so those results are skipped here. For example,
        // HomeModulesFragment's request 1 arrives with high bits set and is not mistaken for a
        // scan.
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        // A cancelled or failed scan stops here, before the extra is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                String scanResult = data.getStringExtra("SCAN_RESULT");
                if (scanResult != null) {
                    handleScanResult(scanResult);
                }
                break;
            default:
                Toasts.showShort("Unkown activity result.");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_home_activity);
        // Injection runs after setContentView because the generated injector looks up required
        // views by id, and those views do not exist before the layout is set.
        ButterKnife.inject(this);


        /* 自动更新应用程序 */
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);

        /* 根据窗口大小自动设置banner宽高 */
        int width = G.widthPixels;
        // Keeps a 640:240 proportion. A 1080 px wide screen gives 1080 * 240 / 640 = 405 px, and
        // integer division drops any fraction.
        int height = width * 240 / 640;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // The root view of the fragment with id up_home_fragment_covers gets the computed size,
        // which requires that fragment's view to exist at this point.
        getSupportFragmentManager().findFragmentById(R.id.up_home_fragment_covers).getView().setLayoutParams(params);

        /* 获取最新反馈 */
        Response.Listener<GetFeedbackResult> feedbackListener = new Response.Listener<GetFeedbackResult>() {
            @Override
            public void onResponse(GetFeedbackResult result) {
                if (result.feedback == null || result.feedback.isEmpty()) {
                    return;
                }
                /* 查找最近的回复 */
                List<Feedback> feedbacks = result.feedback;
                /* 保存目前最新的回复时间，因为时间不为null，如果为0就代表第一次收到回复，不用新建通知 */
                long latestTime = Login.getLatestFeedbackReplyTime();
                // isFirstTime is captured before the loop so that a first batch of replies only
                // seeds the stored time and posts no notification.
                boolean isFirstTime = (latestTime == 0);
                boolean newest = false;
                // Feedback without a reply never counts. The loop ends with the largest reply time
                // above the stored one, in any list order: stored 100 with replies at 120, 150 and
                // 90 gives latestTime 150 and newest true.
                for (Feedback f : feedbacks) {
                    if (f.reply == null || f.reply.created <= latestTime) {
                        continue;
                    }
                    latestTime = f.reply.created;
                    newest = true;
                }
                /* 找到新的反馈更新至自定数据中 */
                if (newest) {
                    Login.setLatestFeedbackReplyTime(latestTime);
                    Login.getLogin(mContext).save();
                    /* 如果不是第一次收到新的回复，则创建通知 */
                    if (!isFirstTime) {
                        Intent intent = new Intent(mContext, FeedbackActivity.class);
                        // Tapping the notification opens FeedbackActivity. Request code 0 with
                        // FLAG_UPDATE_CURRENT reuses one PendingIntent for every such
                        // notification.
                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        Notification.Builder builder = new Notification.Builder(mContext)
                                .setSmallIcon(R.drawable.up_logo_notification)
                                .setContentTitle(getText(R.string.app_name))
                                .setContentText(getText(R.string.notification_new_feedback_reply))
                                .setTicker(getText(R.string.notification_new_feedback_reply))
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent);
                        // Builder.build() exists only from JELLY_BEAN, so older versions use
                        // getNotification(). Both post with id 0, so a later reply notification
                        // replaces the earlier one.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            notificationManager.notify(0, builder.getNotification());
                        } else {
                            notificationManager.notify(0, builder.build());
                        }
                    }
                }
            }
        };
        Response.ErrorListener feedbackErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToasts.showVolleyError(error);
            }
        };
        GetFeedbackReq feedbackReq = new GetFeedbackReq(feedbackListener, feedbackErrorListener);
        YunsApp.queue().add(feedbackReq);

        /* 新版本自动显示帮助 */
        int welcomePageVersion = CacheUtils.getInstance(mContext).getInt("LAST_SHOW_WELCOME_PAGE_VERSION", 0);
        /* 更新到40115需要显示一个提示页 */
        if (40115 > welcomePageVersion) {
            startActivity(new Intent(this, WelcomePageActivity.class));
        }
    }

    /**
     * Message 1 moves the carousel one page and schedules the next message 1. The handler holds
     * the fragment directly, and the fragment's mBanners must be non-null when a message arrives.
     */
    private static class ChangeBannerHandler extends Handler {
        HomeCoversFragment mHomeCoversFragment;

        private ChangeBannerHandler(HomeCoversFragment fragment) {
            mHomeCoversFragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int totalCount = mHomeCoversFragment.mBanners.size();
                    int currentItem = mHomeCoversFragment.mViewPager.getCurrentItem();
                    // Wraps from the last page to the first. With 3 banners, current item 2 gives
                    // toItem 0 and current item 1 gives 2.
                    int toItem = (currentItem + 1 == totalCount) ? 0 : currentItem + 1;
                    Log.i("mHomeCoversFragment", "Banner: totalcount: " + totalCount + "   currentItem: " + currentItem + "   toItem: " + toItem);
                    mHomeCoversFragment.mViewPager.setCurrentItem(toItem, true);
                    int duration = mHomeCoversFragment.mBanners.get(toItem).duration;
                    // The delay follows the banner now shown, in seconds, with 5 used when
                    // duration is 0 or negative; duration 8 gives 8000 ms.
                    this.sendEmptyMessageDelayed(1, ((duration > 0) ? duration : 5) * 1000);
                    break;
            }

        }
    }

    /**
     * The auto-advance timer depends on mBanners: the send and remove helpers do nothing while it
     * is null. It stays null until a network response arrives, and is set back to null after
     * cached banners are shown.
     */
    public static class HomeCoversFragment extends BaseFragment {
        ViewPager mViewPager;

        private Handler mChangeBannerHandler = new ChangeBannerHandler(this);
        private List<Banner> mBanners = null;
        int mBannerCount = 0;

        final void handleBannersResponse(BannerResult result) {
            // The pager and mBanners use the same list, so pager positions are valid indexes into
            // mBanners. The caller has already rejected a null or empty list.
            setupBanner(result.banner);
            mBanners = result.banner;
            // Banners that come after onStop start no timer; onResume starts it.
            if (isResumed()) {
                sendChangeBannerMsg();
            }
        }

        final void removeChangeBannerMsg() {
            if (mBanners != null) {
                mChangeBannerHandler.removeMessages(1);
            }
        }

        private void sendChangeBannerMsg() {
            sendChangeBannerMsg(mViewPager.getCurrentItem());
        }

        final void sendChangeBannerMsg(int item) {
            if (mBanners != null) {
                int duration = mBanners.get(item).duration;
                duration = (duration > 0) ? duration : 5;
                mChangeBannerHandler.sendEmptyMessageDelayed(1, duration * 1000);
            }
        }

        private void setupBanner(List<Banner> banners) {
            // On a null or empty list the pager keeps whatever adapter it had.
            if (banners == null || banners.isEmpty()) {
                Log.e("HomeCoversFragment", "No banner");
                return;
            }
            /* 建立banner */
            UpHomeCoverAdapter adapter = new UpHomeCoverAdapter(mContext, banners) {
                @Override
                public void onBannerClick(Banner banner) {
                    viewCurrentBannerDetail(banner);
                }
            };
            mViewPager.setAdapter(adapter);
        }

        final void showCachedBanners() {
            // The cache holds entries separated by ';', each with five comma-separated fields
            // (pic, title, url, id, duration), as written by the banner response listener in
            // onCreateView.
            String cacheStr = CacheUtils.getInstance(mContext).getString("BannerList", "");
            // An empty cache gives one empty entry, which fails the five-field test, so
            // setupBanner receives an empty list and only logs.
            String[] single = cacheStr.split(";");
            if (single == null || single.length == 0) {
                return;
            }
            List<Banner> list = new LinkedList<Banner>();
            for (String str : single) {
                String[] field = str.split(",");
                // An entry whose title or url contains a comma splits into more than five fields
                // and is skipped.
                if (field == null || field.length != 5) {
                    continue;
                }
                Banner banner = new Banner();
                banner.pic = field[0];
                banner.title = field[1];
                banner.url = field[2];
                // A non-numeric id or duration makes parseInt throw NumberFormatException out of
                // this method.
                banner.id = Integer.parseInt(field[3]);
                banner.duration = Integer.parseInt(field[4]);

                list.add(banner);
            }
            setupBanner(list);
            // Left null so that cached banners are shown without the auto-advance timer.
            mBanners = null;
        }

        final void viewCurrentBannerDetail(Banner currentBanner) {
            /* 检测选种的图片中是否又url链接 */
            if (currentBanner == null) {
                Log.e("HomeCoversFragment", "current  banner is null");
            } else if (Str.isNotEmpty(currentBanner.url)) {
                Log.i("HomeCoversFragment", "view banner detail " + currentBanner.url);
                /* 跳转到对应页面 */
                String url = currentBanner.url;
                /* 如果是YUNS跳转，由跳转处理器处理 */
                if (JumpActivity.handleUri(url)) return;

                // Links taken by the jump handler never get a token; all other links open in
                // HomeBannerDetailActivity.
                Intent intent = new Intent(mContext, HomeBannerDetailActivity.class);

                /* 在URL加入token 进行访问控制 */
                String token = mLogin.getAuthTokenOrNull();
                if (token != null) {
                    // A '?' at index 1 or later counts as an existing query: "page?a=1" becomes
                    // "page?a=1&token=" plus the token, while "page" becomes "page?token=" plus
                    // the token.
                    if (url.indexOf('?') > 0) {
                        url += "&token=" + token;
                    } else {
                        url += "?token=" + token;
                    }
                }

                intent.putExtra("resUrl", url);
                startActivity(intent);

            } else {
                Log.e("HomeCoversFragment", "current banner has no url");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            /* res -> view */
            View view = inflater.inflate(R.layout.up_home_fragment_covers, container, false);
            ButterKnife.inject(this, view);
            /* 获取Banner */
            Response.Listener<BannerResult> idsBannerListener = new Response.Listener<BannerResult>() {
                @Override
                public void onResponse(BannerResult result) {
                    if (result.banner == null || result.banner.isEmpty()) {
                        return;
                    }
                    handleBannersResponse(result);
                    /* 缓存Banner */
                    String cacheStr = "";
                    for (Banner banner : result.banner) {
                        cacheStr += banner.pic + "," +
                                banner.title + "," +
                                banner.url + "," +
                                banner.id + "," +
                                banner.duration + ";";
                    }
                    // The list is non-empty here, so there is at least one character to trim.
                    cacheStr = cacheStr.substring(0, cacheStr.length() - 1);
                    CacheUtils.getInstance(mContext).putString("BannerList", cacheStr);

                }
            };
            Response.ErrorListener idsBannerErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyToasts.showVolleyError(error);
                    // After a failed request, the last cached banners are shown instead.
                    showCachedBanners();
                }
            };
            BannerReq bannerReq = new BannerReq(idsBannerListener, idsBannerErrorListener);
            YunsApp.queue().add(bannerReq);
            /* 监听Page翻页 */
            mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    removeChangeBannerMsg();
                    sendChangeBannerMsg(position);
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Does nothing until a network response has set mBanners. handleBannersResponse starts
            // the timer itself when banners arrive while the fragment is resumed.
            sendChangeBannerMsg();
        }

        @Override
        public void onStop() {
            super.onStop();
            // Drops the pending advance so the pager does not move while the fragment is stopped.
            removeChangeBannerMsg();
        }
    }

    public static class HomeModulesFragment extends BaseFragment {
        GridView mGridView;

        /**
         * A module without an intent shows a failure toast. A module that prefers an edu system
         * user and has refresh targets first sends a login without a system user to
         * UpImportActivity. Every other module starts its intent from the host activity.
         */
        final void enterUpModule(UpModule upModule) {
            if (upModule.intent == null) {
                Toasts.showFailure("此模块暂不支持");
            } else if (upModule.preferEduSystemUser() && upModule.eduRefreshTargets() != null) {
                if (mLogin.noSystemUser()) {
                    /* 跳转到导入界面 */
                    Intent i = new Intent(mContext, UpImportActivity.class);
                    i.putExtra("target", upModule.eduRefreshTargets().name());
                    // Because this is started from the fragment, the result returns with fragment
                    // bits in its request code, and HomeActivity.onActivityResult skips it.
                    startActivityForResult(i, 1);
                } else {
                    getActivity().startActivity(upModule.intent);
                }
            } else {
                getActivity().startActivity(upModule.intent);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.up_home_fragment_modules, container, false);
            ButterKnife.inject(this, view);
            mGridView.setAdapter(new UpHomeModuleAdapter(mContext, UpModule.getDefaultModules(mContext)));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UpModule module = (UpModule) parent.getAdapter().getItem(position);
                    enterUpModule(module);
                }
            });
            return view;
        }


    }
}
