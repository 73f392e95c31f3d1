/*
 * Builds the school home tab: a campus area with an auto-scrolling banner pager and four image
 * modules, six fixed shortcut buttons, and a child web page shown in a container. onCreateView
 * inflates and injects the layout, hides the campus and web areas, and queues a campus request. A
 * campus answer queues a module request and picks between the banners and a web page. A failure
 * falls back to banners cached by an earlier answer, plus the default page. The banner list, the
 * dot indicator and a Handler share state: the Handler advances the pager every five seconds
 * between onResume and onStop, and each page change moves the highlighted dot.
 */
package com.pridato.yuns.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.AppCampusReq;
import com.pridato.yuns.http.response.AppCampusResult;
import com.pridato.yuns.model.Advertisement;
import com.pridato.yuns.model.Banner;
import com.pridato.yuns.ui.JumpActivity;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.util.CacheUtils;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;
import com.zenlebex.youjia.ui.webapp.WebAppFragment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.G;

public class HomeSchoolFragment extends BaseFragment {

    ViewPager mViewPager;
    View mCampusLayout;
    ViewGroup mModulesLayout;
    /**
     * Holds the container that receives the child web fragment, not a web view itself.
     */
    View mWebView;
    LinearLayout mBannerIndicator;
    /** 让Banner滚动的Handler */
    private Handler mChangeBannerHandler = new ChangeBannerHandler(this);
    /** 校园轮播条 */
    private List<Banner> mBanners = null;
    private List<Advertisement> mAdvertisement = null;//广告
    /**
     * Kept from onCreateView so later network callbacks can inflate banner dots and the module
     * layout.
     */
    private LayoutInflater mInflater;

    // 小模块按钮
    LinearLayout mall_button;
    LinearLayout snack_button;
    LinearLayout job_button;
    LinearLayout market_button;
    FrameLayout guide_button;
    FrameLayout cyd_button;
    /**
     * Filled by setupAdvertisement from the inflated module layout, bound in order four down to
     * one.
     */
    View mModule1;
    View mModule2;
    View mModule3;
    View mModule4;
    /**
     * Screen width in pixels, read at the end of onCreateView; setupBanner divides it among the
     * banner dots.
     */
    private int window_Width;
    /**
     * Holds the module list parsed from the latest module answer; each answer replaces it.
     */
    List<Advertisement> mModuleDatas;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.up_home_school_fragment, container, /* attachToRoot */
                false);
        // The visibility calls just below use bound fields, so injection has to come first.
        ButterKnife.inject(this, view);

        // 临时隐藏起来
        mCampusLayout.setVisibility(View.GONE);
        // Both areas stay hidden until the campus answer, or its failure, decides which ones to
        // show.
        mWebView.setVisibility(View.GONE);

        // 拉取数据
        AppCampusReq categoryReq = new AppCampusReq(new Response.Listener<AppCampusResult>() {
            @Override
            public void onResponse(AppCampusResult response) {
                // Like the error path, skips all view and child-fragment work once the fragment
                // is no longer visible.
                if (!isVisible()) {
                    return;
                }
                //动态获取模块数据
                JsonObjectRequest modeRequest = new JsonObjectRequest(Request.Method.GET, Api
                        .getAdvertisementUrl(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", "response -> " + response.toString());
                        try {
                            // Modules come from the "data" array, which Gson maps to Advertisement
                            // objects. A missing array throws JSONException, which is only
                            // printed, so no modules are drawn.
                            JSONArray jsonArray=response.getJSONArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Advertisement>>() {}.getType();
                            mModuleDatas = gson.fromJson(jsonArray.toString(), type);
                            handleAdvertisement(mModuleDatas);//广告，底部

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToasts.showVolleyError(error);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();
                        if (headers == null || headers.isEmpty()) {
                            headers = new HashMap<String, String>();
                        }
                        // Every attempt of the module request, retries included, carries the app's
                        // User-Agent header.
                        headers.put("User-Agent", YunsApp.getUserAgent());
                        Log.i("BaseReq", "Add request header " + headers);
                        return headers;
                    }
                };
                //设置失败重连
                modeRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10 * 1000, //超时10s
                        2, //最大重试2次
                        1.0f //退避乘数
                ));
                // Queued only from a campus answer that arrives while the fragment is visible.
                // Under the retry policy above, Volley adds timeout times multiplier on each
                // retry, so the three attempts wait 10 s, 20 s and 40 s before the error listener
                // runs.
                YunsApp.queue().add(modeRequest);



                // No modules: show the default school web page. Modules but no url: show the
                // banners. Modules and a url: show the page at that url.
                if (response.module == null || response.module.size() == 0) {
                    showWebView(null);
                    mWebView.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(response.url)) {
                    handleBanners(response.banner);
                    mCampusLayout.setVisibility(View.VISIBLE);
                } else {
                    showWebView(response.url);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isVisible()) {
                    return;
                }
                // On failure, the campus area with cached banners and the default school page are
                // both made visible.
                MyToasts.showVolleyError(error);
                // 请求失败，装载缓存的
                showCachedBanners();
                mCampusLayout.setVisibility(View.VISIBLE);
                showWebView(null);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        // The campus answer drives both follow-up steps: it queues the module request and chooses
        // which area becomes visible.
        YunsApp.queue().add(categoryReq);



        // Volley delivers answers on the main thread, so they run after this method returns and
        // window_Width is set before any banner dots are sized.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);//得到宽度
         window_Width = outMetrics.widthPixels;





        return view;
    }

    /**
     * Shows the banners and caches them as pic,title,url records joined by ';'. Null or empty
     * input leaves the pager and the cache untouched. Banners (a.png, Hi, /x) and (b.png, Yo, /y)
     * are stored as a.png,Hi,/x;b.png,Yo,/y.
     */
    final void handleBanners(List<Banner> result) {
        // 处理响应数据
        if (result == null || result.isEmpty()) {
            return;
        }

        setupBanner(result);

        // 缓存数据
        mBanners = result;
        String cacheBannerList = "";
        for (Banner banner : mBanners) {
            cacheBannerList += banner.pic + ",";
            cacheBannerList += banner.title + ",";
            cacheBannerList += banner.url + ";";
        }
        // Drops the trailing ';'. The list is non-empty here, so there is always one to cut.
        cacheBannerList = cacheBannerList.substring(0, cacheBannerList.length() - 1);
        CacheUtils.getInstance(mContext).putString("CampusBannerList", cacheBannerList);
    }
    //广告存取
    final void handleAdvertisement(List<Advertisement> result) {
        // 处理响应数据
        setupAdvertisement(result);

        Log.i("成功",""+result.toString());
        // 缓存数据
        String cacheBannerList = "";
        // Records here use pic,sort,url, unlike the banner cache's pic,title,url, and go under a
        // separate key.
        for (int i=0;i<result.size();i++){
            cacheBannerList += result.get(i).pic + ",";
                cacheBannerList += result.get(i).sort + ",";
                cacheBannerList += result.get(i).url + ";";
        }
        // With an empty list there is no trailing ';' to drop, and substring would otherwise be
        // given an end index of -1.
        if (cacheBannerList.length() > 0) {
            cacheBannerList = cacheBannerList.substring(0, cacheBannerList.length() - 1);
        }
        CacheUtils.getInstance(mContext).putString("AdvertisementList", cacheBannerList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the five-second auto-advance each time the fragment resumes; onStop removes it,
        // so the timer runs only while the fragment is started.
        sendChangeBannerMsg();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeChangeBannerMsg();
    }

    /**
     * Message 1 moves the pager one page forward, wrapping to the first page, then posts itself
     * again after 5000 ms.
     */
    private static class ChangeBannerHandler extends Handler {
        HomeSchoolFragment mHomeSchoolFragment;

        private ChangeBannerHandler(HomeSchoolFragment homeSchoolFragment) {
            mHomeSchoolFragment = homeSchoolFragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mHomeSchoolFragment.mBanners != null) {
                        int totalCount = mHomeSchoolFragment.mBanners.size();
                        int currentItem = mHomeSchoolFragment.mViewPager.getCurrentItem();
                        // With 3 banners, current item 2 gives 3 >= 3, so toItem wraps to 0;
                        // current item 0 gives 1.
                        int toItem = currentItem + 1 >= totalCount ? 0 : currentItem + 1;
                        Log.i("mHomeSchoolFragment", "Banner: totalcount: " + totalCount + "   currentItem: " + currentItem + "   " +
                                "toItem: " + toItem);
                        mHomeSchoolFragment.mViewPager.setCurrentItem(toItem, true); // 播放滚动动画
                        if (mHomeSchoolFragment.mBanners.size() > 0) {
                            Banner banner = mHomeSchoolFragment.mBanners.get(toItem); // 下一个将要显示的
                        }
                    }
                    // Reposts even while mBanners is null, so the loop keeps running until
                    // removeMessages(1) stops it.
                    this.sendEmptyMessageDelayed(1, 5000);
                    break;
                default:
                    break;
            }
        }
    }

    private void removeChangeBannerMsg() {
        mChangeBannerHandler.removeMessages(1);
    }

    private void sendChangeBannerMsg() {
        sendChangeBannerMsg(mViewPager.getCurrentItem());
    }

    final void sendChangeBannerMsg(int currentItem) {
        // Removing the pending message first keeps a single timer alive. Because onPageSelected
        // calls this, a manual swipe also restarts the countdown at a full five seconds.
        mChangeBannerHandler.removeMessages(1);
        mChangeBannerHandler.sendEmptyMessageDelayed(1, 5000);
    }

    private boolean setupAdvertisement(List<Advertisement> data){

        boolean success; // 模块是否设置成功

        try {
            // Any failure ends in the catch and returns false. A null list throws here. A list
            // with fewer than four entries throws at get(3), after the layout is added but before
            // any module is bound.
            data.size(); // 为空时直接抛出异常

            // 固定使用4个模块的布局
                    View view = mInflater.inflate(R.layout.up_home_module_layout_4, mModulesLayout);
                    // inflate with a non-null root attaches the module layout to mModulesLayout
                    // and returns that root, so the module ids are found through it.
                    mModule4 = view.findViewById(R.id.module_4);
                    setupModle(data.get(3), mModule4);
                    mModule3 = view.findViewById(R.id.module_3);
                    setupModle(data.get(2), mModule3);
                    mModule2 = view.findViewById(R.id.module_2);
                    setupModle(data.get(1), mModule2);
                    mModule1 = view.findViewById(R.id.module_1);
                    setupModle(data.get(0),mModule1);
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    private void setupBanner(final List<Banner> data) {
        if (data == null || data.isEmpty()) {
            Log.e("HomeSchoolFragment", "No banner");
            return;
        }
        // The adapter's click hook sends each tapped banner to viewCurrentBannerDetail.
        mViewPager.setAdapter(new UpHomeCoverAdapter(mContext, data) {
            @Override
            public void onBannerClick(Banner data) {
                viewCurrentBannerDetail(data);
            }
        });

        // 添加点
        mBannerIndicator.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = mInflater.inflate(R.layout.up_banner_dot, null);
            // Dots split the screen width evenly and are 2 dp high: a 1080 px screen with 3
            // banners gives three 360 px dots.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(window_Width / data.size(), G.dp2px(2));
            mBannerIndicator.addView(view,params);
        }
        // A disabled dot marks the current page; the first page starts selected, which matches
        // mOldPos starting at 0.
        mBannerIndicator.getChildAt(0).setEnabled(false);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int mOldPos = 0;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                sendChangeBannerMsg(position);
                // 更改点
                int dotCount = mBannerIndicator.getChildCount();
                if (dotCount == 0) {
                    return;
                } else if (position >= dotCount) {
                    // A position past the last dot falls back to the first dot instead of reading
                    // a missing child.
                    position = 0;
                }
                View oldDot = mBannerIndicator.getChildAt(mOldPos);
                View newDot = mBannerIndicator.getChildAt(position);
                // Re-enables the previous dot and disables the new one, then remembers the new
                // position for the next change.
                oldDot.setEnabled(true);
                newDot.setEnabled(false);
                mOldPos = position;
            }
        });
        // Banners that come after onStop start no timer; onResume starts it.
        if (isResumed()) {
            sendChangeBannerMsg();
        }
    }

    /**
     * Loads the module's picture into its icon and makes the whole module open its url. A null
     * entry or null view leaves the module as inflated.
     */
    private void setupModle(final Advertisement data,View view) throws IOException {
        if (data == null || view ==null) {
            return ;
        }
        Log.i("图片url:",data.pic);

        final ImageView img= (ImageView) view.findViewById(R.id.home_module_icon);

        // Width and height of 0 ask Volley not to scale the picture, and RGB_565 decodes it at two
        // bytes per pixel. A failed load shows the default image instead.
        RequestQueue mQueue=YunsApp.queue();
        //创建ImageRequest对象
        ImageRequest imageRequest=new ImageRequest(data.pic,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        //设置发送请求后返回的图片
                        img.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //设置为失败后的显示图片
                img.setImageResource(R.drawable.default_image);
            }
        });
        mQueue.add(imageRequest);




        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext, WebAppActivityV3.class);
                intent.putExtra("resUrl",data.url);
                // Started through the activity, so the result for request code 1002 arrives in the
                // activity's onActivityResult, not in this fragment's.
                getActivity().startActivityForResult(intent,1002);

            }
        });
    }


    /**
     * Rebuilds banners from the string handleBanners wrote and shows them. A slot with fewer than
     * three comma-separated fields is skipped. When nothing was cached, no slot qualifies, so
     * setupBanner gets an empty list and returns early.
     */
    final void showCachedBanners() {
        // 填充缓存的数据
        String cacheBannerList = CacheUtils.getInstance(mContext).getString("CampusBannerList", "");
        String[] slots = cacheBannerList.split(";");
        if (slots == null || slots.length == 0) {
            return;
        }
        List<Banner> data = new LinkedList<Banner>();
        for (String slot : slots) {
            String[] bannerAttrs = slot.split(",");
            if (bannerAttrs != null && bannerAttrs.length >= 3) {
                Banner banner = new Banner();
                banner.pic = bannerAttrs[0];
                banner.title = bannerAttrs[1];
                banner.url = bannerAttrs[2];
                data.add(banner);
            }
        }
        setupBanner(data);
        // The Handler counts pages from mBanners, so auto-scrolling over cached banners depends on
        // this assignment.
        mBanners = data;
    }

    final void showWebView(String url) {
        // A null or empty url falls back to the default school page from Api.
        if (TextUtils.isEmpty(url)) {
            url = Api.getHomeSchoolUrl();
        }
        WebAppFragment webView = new WebAppFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("show_top_progress_bar", false);
        bundle.putBoolean("show_tool_bar", false);
        webView.setArguments(bundle);
        // replace() swaps out any earlier page in the container, so repeated calls do not stack
        // web fragments. An answer that comes after the state was saved still shows its page.
        getChildFragmentManager().beginTransaction().replace(R.id.web_view_container, webView).commitAllowingStateLoss();
    }

    final void viewCurrentBannerDetail(Banner current) {
        if (current == null) {
            Log.e("HomeSchoolFragment", "current  banner is null");
            return;
        }
        if (!Str.isNotEmpty(current.url)) {
            Log.e("HomeSchoolFragment", "current banner has no url");
            return;
        }

        Log.i("HomeSchoolFragment", "view banner detail " + current.url);
        String uri = current.url;
        // Urls that JumpActivity handles itself stop here; only the rest open in the web activity.
        if (JumpActivity.handleUri(uri)) {
            return;
        }
        Intent intent = new Intent(mContext,WebAppActivityV3.class);
        intent.putExtra("resUrl",uri);
        // The title extra is added only when the banner has one.
        if(!TextUtils.isEmpty(current.title)) {
            intent.putExtra("title", current.title);
        }
        startActivity(intent);
    }

    // 6个模块的链接
    //以下是超链接跳转
    void mallWeb() {
        // Each shortcut handler below opens the web activity on a fixed Api url with a fixed
        // title. The click listeners set up by the view injector call them.
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getLoanUrl());
        intent.putExtra("title", "指尖商城");
        startActivity(intent);
    }
    void snackWeb() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getSnackUrl());
        intent.putExtra("title", "指尖微店");
        startActivity(intent);
    }
    void jobWeb() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getJobUrl());
        intent.putExtra("title", "指尖兼职");
        startActivity(intent);
    }
    void marketWeb() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getTradeUrl());
        intent.putExtra("title", "二手市场");
        startActivity(intent);
    }
    void zjbdWeb() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getZjbdUrl());
        intent.putExtra("title", "指尖宝典");
        startActivity(intent);
    }
    void cydWeb() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getCydUrl());
        intent.putExtra("title", "创业店");
        startActivity(intent);
    }
}
