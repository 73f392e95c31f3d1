package com.pridato.yuns.ui.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.AppMenuReq;
import com.pridato.yuns.http.request.EntranceImageReq;
import com.pridato.yuns.http.response.AppMenuResult;
import com.pridato.yuns.http.response.EntranceImageResult;
import com.pridato.yuns.model.HomeModuleData;
import com.pridato.yuns.model.HomeModuleDataFont;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.setting.SettingsActivityV3;
import com.pridato.yuns.ui.user.CreditFragment;
import com.pridato.yuns.util.ChangePageEvent;
import com.pridato.yuns.util.UncheckMessageCountEvent;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.ColorUtils;
import com.zenlebex.timetable.util.DialogMaster;
import com.zenlebex.timetable.util.FileUtils;
import com.zenlebex.timetable.util.USettings;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;
import com.zenlebex.youjia.ui.webapp.WebAppFragment;
import com.zenlebex.youjia.ui.webapp.WebappInterface;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenlebex.G;
import zenlebex.ui.Toasts;

/**
 * 首页面
 */
public class HomeActivityV3 extends BaseActivity implements WebappInterface.HasPageConfig {
    final Handler mHandler = new Handler();
    boolean exit = false;
    /*UI控件需要的变量*/
    private Fragment mCurrentFragment;
    private Menu mMenu;
    /** Picasso holds a Target weakly: kept here until the entrance image is saved. */
    private Target mEntranceImageTarget;
    @InjectView(R.id.tab_layout)
    View mTabLayout;
    @InjectView(R.id.nav_module_layout_1)
    FrameLayout mNavModuleLayout1;
    @InjectView(R.id.nav_module_layout_2)
    FrameLayout mNavModuleLayout2;
    @InjectView(R.id.nav_module_layout_3)
    FrameLayout mNavModuleLayout3;
    @InjectView(R.id.nav_module_layout_4)
    FrameLayout mNavModuleLayout4;
    @InjectView(R.id.nav_module_layout_5)
    FrameLayout mNavModuleLayout5;
    @InjectView(R.id.view_container_1)
    View mViewContainer1;
    @InjectView(R.id.view_container_2)
    View mViewContainer2;
    @InjectView(R.id.view_container_3)
    View mViewContainer3;
    @InjectView(R.id.view_container_4)
    View mViewContainer4;
    @InjectView(R.id.view_container_5)
    View mViewContainer5;
    @InjectView(R.id.module_button_1)
    View mModuleButton1;
    @InjectView(R.id.module_button_2)
    View mModuleButton2;
    @InjectView(R.id.module_button_3)
    View mModuleButton3;
    @InjectView(R.id.module_button_4)
    View mModuleButton4;
    @InjectView(R.id.module_button_5)
    View mModuleButton5;
    @InjectView(R.id.module_image_1)
    ImageView mModuleImage1;
    @InjectView(R.id.module_image_2)
    ImageView mModuleImage2;
    @InjectView(R.id.module_image_3)
    ImageView mModuleImage3;
    @InjectView(R.id.module_image_4)
    ImageView mModuleImage4;
    @InjectView(R.id.module_image_5)
    ImageView mModuleImage5;
    @InjectView(R.id.module_selected_image_1)
    ImageView mModuleSelectedImage1;
    @InjectView(R.id.module_selected_image_2)
    ImageView mModuleSelectedImage2;
    @InjectView(R.id.module_selected_image_3)
    ImageView mModuleSelectedImage3;
    @InjectView(R.id.module_selected_image_4)
    ImageView mModuleSelectedImage4;
    @InjectView(R.id.module_selected_image_5)
    ImageView mModuleSelectedImage5;
    @InjectView(R.id.module_name_1)
    TextView mModuleName1;
    @InjectView(R.id.module_name_2)
    TextView mModuleName2;
    @InjectView(R.id.module_name_3)
    TextView mModuleName3;
    @InjectView(R.id.module_name_4)
    TextView mModuleName4;
    @InjectView(R.id.module_name_5)
    TextView mModuleName5;
    @InjectView(R.id.unread_count_view_1)
    TextView mUnreadCountView1;
    @InjectView(R.id.unread_count_view_2)
    TextView mUnreadCountView2;
    @InjectView(R.id.unread_count_view_4)
    TextView mUnreadCountView4;
    @InjectView(R.id.unread_count_view_3)
    TextView mUnreadCountView3;
    @InjectView(R.id.unread_count_view_5)
    TextView mUnreadCountView5;
    private UpdateMenuHandler handler = null;
    final Map<String, String> urlMap = Collections.synchronizedMap(new HashMap<String, String>());
    final Map<String, String> keyMap = Collections.synchronizedMap(new HashMap<String, String>());
    /*业务层的会用到的变量*/
    private int mCurrentPageNum = 0;
    List<HomeModuleData> mModuleDatas = new ArrayList<HomeModuleData>();
    private boolean mIsInitModuleView1 = false;
    private boolean mIsInitModuleView2 = false;
    private boolean mIsInitModuleView3 = false;
    private boolean mIsInitModuleView4 = false;
    private boolean mIsInitModuleView5 = false;
    private WebAppFragment.OnOptionsHandler mOnOptionsHandler = new WebAppFragment.OnOptionsHandler() {
        @Override
        public void HandleOptions(String config) {
            if (TextUtils.isEmpty(config) || "undefined".equals(config)) {
                return;
            }

            try {
                JSONObject jobject = JSON.parseObject(config);
                if (jobject.containsKey("title")) {
                    final String title = jobject.getString("title");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            setTitle(title);
                        }
                    });
                }
                if (jobject.containsKey("menus")) {
                    clearMenu();
                    JSONArray menus = jobject.getJSONArray("menus");
                    for (final Object menu : menus) {
                        try {
                            JSONObject item = (JSONObject) menu;
                            final String name = item.getString("name");
                            final String url = item.getString("url");
                            int showAsAction = MenuItem.SHOW_AS_ACTION_NEVER;
                            if (menus.size() == 1) {
                                showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
                            }

                            if (!TextUtils.isEmpty(url)) {
                                addMenuItem(name, showAsAction);
                                if (urlMap.get(name) == null) {
                                    urlMap.put(name, url);
                                }
                            } else {
                                String key = item.getString("key");
                                if (!TextUtils.isEmpty(key)) {
                                    addMenuItem(name, showAsAction);
                                    if (keyMap.get(name) == null) {
                                        keyMap.put(name, key);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    final Runnable mCancelStaleExitFlagTask = new Runnable() {
        @Override
        public void run() {
            exit = false;
            mHandler.removeCallbacks(mCancelStaleExitFlagTask);
        }
    };

    @Override
    public void updatePageConfig(String config) {
        mOnOptionsHandler.HandleOptions(config);
    }

    public boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentApp = "";
        currentApp = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(currentApp) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    private static class UpdateMenuHandler extends Handler {
        private WeakReference<Menu> mMenu = null;
        private int mMenuItemId = 1;

        public UpdateMenuHandler(Menu mMenu) {
            this.mMenu = new WeakReference<Menu>(mMenu);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mMenu == null || mMenu.get() == null) {
                    return;
                }
                try {
                    Bundle data = msg.getData();
                    String title = data.getString("ItemTitle");
                    if (!TextUtils.isEmpty(title)) {
                        int itemId = mMenuItemId++;
                        mMenu.get().add(1, itemId, itemId, title).setShowAsAction(msg.arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 2) {
                mMenuItemId = 1;
                try {
                    mMenu.get().clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final synchronized void initView() {
        if (mModuleDatas.size() >= 1) {
            mNavModuleLayout1.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mNavModuleLayout1.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
        }
        if (mModuleDatas.size() >= 2) {
            mNavModuleLayout2.setVisibility(View.VISIBLE);
        } else {
            mNavModuleLayout2.setVisibility(View.GONE);
        }
        if (mModuleDatas.size() >= 3) {
            mNavModuleLayout3.setVisibility(View.VISIBLE);
        } else {
            mNavModuleLayout3.setVisibility(View.GONE);
        }
        if (mModuleDatas.size() >= 4) {
            mNavModuleLayout4.setVisibility(View.VISIBLE);
        } else {
            mNavModuleLayout4.setVisibility(View.GONE);
        }
        if (mModuleDatas.size() >= 5) {
            mNavModuleLayout5.setVisibility(View.VISIBLE);
        } else {
            mNavModuleLayout5.setVisibility(View.GONE);
        }
        mTabLayout.invalidate();
        mTabLayout.requestLayout();

        mModuleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectPage(0);
            }
        });
        mModuleButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectPage(1);
            }
        });
        mModuleButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectPage(2);
            }
        });
        mModuleButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectPage(3);
            }
        });
        mModuleButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectPage(4);
            }
        });

        if (mModuleDatas.size() >= 1) {
            HomeModuleData moduleData = mModuleDatas.get(0);
            initModuleView(moduleData, mModuleName1, mModuleImage1, mModuleSelectedImage1, 1);
        }

        if (mModuleDatas.size() >= 2) {
            HomeModuleData moduleData = mModuleDatas.get(1);
            initModuleView(moduleData, mModuleName2, mModuleImage2, mModuleSelectedImage2, 2);
        }
        if (mModuleDatas.size() >= 3) {
            HomeModuleData moduleData = mModuleDatas.get(2);
            initModuleView(moduleData, mModuleName3, mModuleImage3, mModuleSelectedImage3, 3);
        }
        if (mModuleDatas.size() >= 4) {
            HomeModuleData moduleData = mModuleDatas.get(3);
            initModuleView(moduleData, mModuleName4, mModuleImage4, mModuleSelectedImage4, 4);
        }
        if (mModuleDatas.size() >= 5) {
            HomeModuleData moduleData = mModuleDatas.get(4);
            initModuleView(moduleData, mModuleName5, mModuleImage5, mModuleSelectedImage5, 5);
        }
        onSelectPage(mCurrentPageNum);
    }

    private void initModuleView(HomeModuleData moduleData, TextView textView, ImageView image, ImageView selectedImage, int number) {
        if (!TextUtils.isEmpty(moduleData.text)) {
            textView.setText(moduleData.text);
        }

        // 未点击时候的图标
        if (moduleData.isDefaultModule && moduleData.defaultIcons != null && moduleData.defaultIcons.size() >= 1) {
            int resId = moduleData.defaultIcons.get(0);
            image.setImageResource(resId);
        } else if (moduleData.icon != null && moduleData.icon.size() >= 1) {
            String iconUrl = moduleData.icon.get(0);
            FileUtils.loadModuleIconInto("Key_ModuleUnselectedIcon" + number, iconUrl, image);
        }

        // 点击后的图标
        if (moduleData.isDefaultModule && moduleData.defaultIcons != null && moduleData.defaultIcons.size() >= 2) {
            int resId = moduleData.defaultIcons.get(1);
            selectedImage.setImageResource(resId);
        } else if (moduleData.icon != null && moduleData.icon.size() >= 2) {
            String iconUrl = moduleData.icon.get(1);
            FileUtils.loadModuleIconInto("Key_ModuleSelectedIcon" + number, iconUrl, selectedImage);
        }
        resetModuleView(moduleData, textView, image, selectedImage, number);
    }

    private void loadModuleFragment(int id, HomeModuleData module) {
        if (!TextUtils.isEmpty(module.type)) {
            switch (module.type) {
                case "campus":
                    FragmentTransaction campusTransaction = getSupportFragmentManager().beginTransaction();
                    campusTransaction.replace(id, new HomeIndexFragment());
                    campusTransaction.commit();
                    break;
                case "box":
                    FragmentTransaction boxTransaction = getSupportFragmentManager().beginTransaction();
                    boxTransaction.replace(id, new BoxFragment());
                    boxTransaction.commit();
                    break;
                case "credit":
                    if (mLogin.noUser()) {
                        startActivity(new Intent(mContext, LoginActivityV3.class));
                    }
                    FragmentTransaction creditTransaction = getSupportFragmentManager().beginTransaction();
                    creditTransaction.replace(id, new CreditFragment());
                    creditTransaction.commit();
                    break;
                case "my":
                    if (mLogin.noUser()) {
                        startActivity(new Intent(mContext, LoginActivityV3.class));
                    }
                    FragmentTransaction myTransaction = getSupportFragmentManager().beginTransaction();
                    myTransaction.replace(id, new MeFragment());
                    myTransaction.commit();
                    break;
            }
        } else {
            if (!TextUtils.isEmpty(module.url)) {
                WebAppFragment webAppFragment = new WebAppFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", module.url);
                bundle.putBoolean("show_top_progress_bar", false);
                bundle.putBoolean("show_tool_bar", false);
                webAppFragment.setArguments(bundle);
                webAppFragment.setOnOptionsHandler(mOnOptionsHandler);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(id, webAppFragment);
                transaction.commit();
            }
        }
    }

    final void onSelectPage(int page) {
        HomeModuleData moduleData = null;
        if (page == 0) {
            if (mModuleDatas.size() >= 1) {
                moduleData = mModuleDatas.get(0);
            } else {
                return;
            }
        } else if (page == 1) {
            if (mModuleDatas.size() >= 2) {
                moduleData = mModuleDatas.get(1);
            } else {
                return;
            }
        } else if (page == 2) {
            if (mModuleDatas.size() >= 3) {
                moduleData = mModuleDatas.get(2);
            } else {
                return;
            }
        } else if (page == 3) {
            if (mModuleDatas.size() >= 4) {
                moduleData = mModuleDatas.get(3);
            } else {
                return;
            }
        } else if (page == 4) {
            if (mModuleDatas.size() >= 5) {
                moduleData = mModuleDatas.get(4);
            } else {
                return;
            }
        } else {
            return;
        }

        //非登录状态并且点击的是我的，跳转到登录
        if (!TextUtils.isEmpty(moduleData.type) && moduleData.type.equals("my")
                && mLogin.noUser()) {
            Intent intent = new Intent(mContext, TimeTableApp.appConfig().loginActivity());
            startActivity(intent);
        } else {
            if (page == 0) {
                mViewContainer1.setVisibility(View.VISIBLE);
            } else {
                mViewContainer1.setVisibility(View.GONE);
            }
            if (page == 1) {
                mViewContainer2.setVisibility(View.VISIBLE);
            } else {
                mViewContainer2.setVisibility(View.GONE);
            }
            if (page == 2) {
                mViewContainer3.setVisibility(View.VISIBLE);
            } else {
                mViewContainer3.setVisibility(View.GONE);
            }
            if (page == 3) {
                mViewContainer4.setVisibility(View.VISIBLE);
            } else {
                mViewContainer4.setVisibility(View.GONE);
            }
            if (page == 4) {
                mViewContainer5.setVisibility(View.VISIBLE);
            } else {
                mViewContainer5.setVisibility(View.GONE);
            }

            if (mModuleDatas.size() >= 1 && page != 0) {
                resetModuleView(mModuleDatas.get(0), mModuleName1, mModuleImage1, mModuleSelectedImage1, 1);
            }
            if (mModuleDatas.size() >= 2 && page != 1) {
                resetModuleView(mModuleDatas.get(1), mModuleName2, mModuleImage2, mModuleSelectedImage2, 2);
            }
            if (mModuleDatas.size() >= 3 && page != 2) {
                resetModuleView(mModuleDatas.get(2), mModuleName3, mModuleImage3, mModuleSelectedImage3, 3);
            }
            if (mModuleDatas.size() >= 4 && page != 3) {
                resetModuleView(mModuleDatas.get(3), mModuleName4, mModuleImage4, mModuleSelectedImage4, 4);
            }
            if (mModuleDatas.size() >= 5 && page != 4) {
                resetModuleView(mModuleDatas.get(4), mModuleName5, mModuleImage5, mModuleSelectedImage5, 5);
            }

            if (page == 0) {
                changeSelectedModuleView(moduleData, mModuleName1, mModuleImage1, mModuleSelectedImage1, 1);
                if (!mIsInitModuleView1) {
                    loadModuleFragment(R.id.view_container_1, moduleData);
                    mIsInitModuleView1 = true;
                }
            } else if (page == 1) {
                changeSelectedModuleView(moduleData, mModuleName2, mModuleImage2, mModuleSelectedImage2, 2);
                if (!mIsInitModuleView2) {
                    loadModuleFragment(R.id.view_container_2, moduleData);
                    mIsInitModuleView2 = true;
                }
            } else if (page == 2) {
                changeSelectedModuleView(moduleData, mModuleName3, mModuleImage3, mModuleSelectedImage3, 3);
                if (!mIsInitModuleView3) {
                    loadModuleFragment(R.id.view_container_3, moduleData);
                    mIsInitModuleView3 = true;
                }
            } else if (page == 3) {
                changeSelectedModuleView(moduleData, mModuleName4, mModuleImage4, mModuleSelectedImage4, 4);
                if (!mIsInitModuleView4) {
                    loadModuleFragment(R.id.view_container_4, moduleData);
                    mIsInitModuleView4 = true;
                }
            } else if (page == 4) {
                changeSelectedModuleView(moduleData, mModuleName5, mModuleImage5, mModuleSelectedImage5, 5);
                if (!mIsInitModuleView5) {
                    loadModuleFragment(R.id.view_container_5, moduleData);
                    mIsInitModuleView5 = true;
                }
            } else {
                return;
            }

            getSupportFragmentManager().executePendingTransactions();
            mCurrentFragment = getSupportFragmentManager().findFragmentById(new int[]{R.id.view_container_1,
                    R.id.view_container_2, R.id.view_container_3, R.id.view_container_4, R.id.view_container_5}[page]);
            mCurrentPageNum = page;
        }
    }

    private void resetModuleView(HomeModuleData moduleData, TextView textView, final ImageView img, final ImageView selectedImage, int number) {
        img.setVisibility(View.VISIBLE);
        selectedImage.setVisibility(View.GONE);

        if (moduleData.font != null && moduleData.font.color != null && moduleData.font.color.size() >= 1) {
            String color = moduleData.font.color.get(0);
            if (!TextUtils.isEmpty(color)) {
                textView.setTextColor(ColorUtils.parseColor(color, getResources().getColor(R.color.gray)));
            }
        }
    }

    private void changeSelectedModuleView(HomeModuleData moduleData, TextView textView, final ImageView img, final ImageView selectedImage, int number) {
        img.setVisibility(View.GONE);
        selectedImage.setVisibility(View.VISIBLE);

        if (moduleData.font != null && moduleData.font.color != null && moduleData.font.color.size() >= 2) {
            String color = moduleData.font.color.get(1);
            if (!TextUtils.isEmpty(color)) {
                textView.setTextColor(ColorUtils.parseColor(color, getResources().getColor(R.color.up_home_nav_text_color)));
            }
        }
    }

    private void updateStartImage(int delay) {
        final int lastUpdateTimestamp = USettings.getInt(G.ctx(), "LastUpdateEntranceImage", 0);
        final int nowTimestamp = (int) (System.currentTimeMillis() / 1000);
        if (lastUpdateTimestamp < nowTimestamp - (24 * 3600)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    EntranceImageReq req = new EntranceImageReq(
                            new Response.Listener<EntranceImageResult>() {
                                @Override
                                public void onResponse(final EntranceImageResult result) {
                                    try {
                                        String filename = "EntranceImage.png";
                                        String path = USettings.getString(G.ctx(), filename, "NoFound");
                                        if (!path.equals(result.entrance_image)) {
                                            if (!TextUtils.isEmpty(result.entrance_image_background)) {
                                                int backgroundColor = ColorUtils.parseColor(result.entrance_image_background, Color.WHITE);
                                                USettings.putInt(G.ctx(), "EntranceImageBackgroundColor", backgroundColor);
                                            }
                                            TimeTableApp.picasso().load(result.entrance_image).into(mEntranceImageTarget = new Target() {
                                                @Override
                                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                    try {
                                                        File cacheDir = FileUtils.getDiskCacheDir(mContext, "entrance");
                                                        File myCaptureFile = new File(cacheDir, "EntranceImage.png");
                                                        if (!cacheDir.exists()) {
                                                            cacheDir.mkdirs();
                                                        }
                                                        FileOutputStream out = new FileOutputStream(myCaptureFile);
                                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                        out.close();
                                                        USettings.putInt(G.ctx(), "LastUpdateEntranceImage", nowTimestamp);
                                                        USettings.putString(G.ctx(), "EntranceImage.png", result.entrance_image);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onBitmapFailed(Drawable errorDrawable) {

                                                }

                                                @Override
                                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(
                                        com.android.volley.VolleyError error) {
                                    Log.e("HomeActivityV3", "Download entrance image failed.");
                                }
                            }
                    );
                    TimeTableApp.queue().add(req);
                }
            }, delay);
        }
    }

    private void updateUnreadMessageCountView() {
        int unreadCount = 0;
        unreadCount += XGPushReceiver.getUnreadMessageCount();
        unreadCount += MeFragment.sUncheckFeedback;
        final TextView unreadCountView = getUnreadMessageCountView();
        if (unreadCountView != null) {
            if (unreadCount <= 0) {
                unreadCountView.setVisibility(View.GONE);
            } else {
                unreadCountView.setText(String.valueOf(unreadCount));
                unreadCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    private TextView getUnreadMessageCountView() {
        int i = 0;
        for (HomeModuleData moduleData : mModuleDatas) {
            if (moduleData != null && !TextUtils.isEmpty(moduleData.text) && "my".equals(moduleData.text)) {
                break;
            }
            i++;
        }
        TextView textView = null;
        switch (i) {
            case 1:
                textView = mUnreadCountView1;
                break;
            case 2:
                textView = mUnreadCountView2;
                break;
            case 3:
                textView = mUnreadCountView3;
                break;
            case 4:
                textView = mUnreadCountView4;
                break;
            case 5:
                textView = mUnreadCountView5;
                break;
        }
        return textView;
    }

    public class HomePagerAdapter extends FragmentStatePagerAdapter {
        protected HomePagerAdapter() {
            super(null);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "首页";
                case 1:
                    return "百宝箱";
                case 2:
                    return "信用钱包";
                case 3:
                    return "我的";
            }
            return "错误";
        }

        public int getIconResId(int position) {
            switch (position) {
                case 0:
                    return R.drawable.up_ic_home_school;
                case 1:
                    return R.drawable.up_ic_home_shop;
                case 2:
                    return R.drawable.up_ic_home_credit;
                case 3:
                    return R.drawable.up_ic_home_me;
            }
            return R.drawable.up_default_avatar;
        }

        public int getSelectedIconResId(int position) {
            switch (position) {
                case 0:
                    return R.drawable.up_ic_home_school_selected;
                case 1:
                    return R.drawable.up_ic_home_shop_selected;
                case 2:
                    return R.drawable.up_ic_home_me_selected;
                case 3:
                    return R.drawable.up_ic_home_credit_selected;
            }
            return R.drawable.ic_launcher1;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeSchoolFragment();
                    break;
                case 1:
                    fragment = new BoxFragment();
                    break;
                case 2:
                    fragment = new CreditFragment();
                    break;
                case 3:
                    fragment = new MeFragment();
                    break;
                default:
                    fragment = new HomeSchoolFragment();
            }
            return fragment;
        }
    }

    protected void addMenuItem(String itemTitle, int showAsAction) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = showAsAction;
            Bundle data = new Bundle();
            data.putString("ItemTitle", itemTitle);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    protected void clearMenu() {
        urlMap.clear();
        keyMap.clear();
        if (handler != null) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        mHandler.removeCallbacks(mCancelStaleExitFlagTask);
    }

    @Override
    protected boolean isPublic() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    String result = data.getStringExtra("SCAN_RESULT");
                    if (null != result) {
                        if (!result.startsWith("http://") && !result.startsWith("https://")) {
                            Toasts.showLong("暂不支持处理此数据。\n扫描结果：" + result);
                        } else {
                            if (result.startsWith("http://weixin.qq.com/r/")) {
                                Toasts.showLong("暂不支持处理微信相关Url，请用微信扫描。\n扫描结果：" + result);
                            } else {
                                Intent intent = new Intent(this, WebAppActivityV3.class);
                                intent.putExtra("resUrl", result);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                }
                case 1002: { // replace web stack
                    if (data != null) {
                        String resStack = data.getStringExtra("replace_web_stack ");
                        if (!TextUtils.isEmpty(resStack)) {
                            JSONObject jobject = JSON.parseObject(resStack);
                            if (jobject.containsKey("pages")) {
                                JSONArray pages = jobject.getJSONArray("pages");
                                for (final Object pageObject : pages) {
                                    if (pageObject instanceof JSONObject) {
                                        JSONObject page = (JSONObject) pageObject;
                                        if (page.containsKey("url")) {
                                            String url = page.getString("url");
                                            page.remove("url");
                                            Intent intent = new Intent(mContext, WebAppActivityV3.class);
                                            intent.putExtra("resUrl", url);
                                            intent.putExtra("options", page.toString());
                                            startActivityForResult(intent, 1002);
                                        }
                                    }
                                }
                            }
                        } else {
                            boolean refresh = data.getBooleanExtra("refresh", false);
                            if (refresh) {
                                if (mCurrentFragment instanceof WebAppFragment) {
                                    ((WebAppFragment) mCurrentFragment).refreshPage();
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean isConsume = false;
        if (mCurrentFragment instanceof WebAppFragment) {
            WebAppFragment fragment = (WebAppFragment) mCurrentFragment;
            WebView webview = fragment.getWebview();
            if (webview.canGoBack()) {
                isConsume = true;
                clearMenu();
                webview.goBack();
            }
        }
        if (isConsume) {
            return;
        }
        if (mCurrentPageNum != 0) {
            onSelectPage(0);
        } else {
            if (exit) {
                super.onBackPressed();
            } else {
                exit = true;
                Toasts.showLong(mContext, "再按一次退出");
                mHandler.postDelayed(mCancelStaleExitFlagTask, 10000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isPublic() || !mLogin.noUser()) {
            disableHomeAsUp();
            UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
                @Override
                public void onClick(int status) {
                    switch (status) {
                        case 7:
                            DialogMaster.builder(HomeActivityV3.this).setTitle("提示").setMessage(R.string.tips_manual_update).setPositiveButton(R.string.tips_i_know, null).show();
                            break;
                        default:
                            break;
                    }
                }
            });

            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(this);

            setContentView(R.layout.up_home_activity_v3);
            ButterKnife.inject(this);

            EventBus.getDefault().register(this);

            String moduleDataString = null;
            try {
                moduleDataString = USettings.getString(G.ctx(), "Key_ModuleDataString");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(moduleDataString)) {
                HomeModuleData module;

                module = new HomeModuleData();
                module.type = "campus";
                module.text = getResources().getString(R.string.title_module_school);
                module.isDefaultModule = true;
                module.defaultIcons = new ArrayList<>();
                module.defaultIcons.add(R.drawable.up_ic_home_school);
                module.defaultIcons.add(R.drawable.up_ic_home_school_selected);
                module.font = new HomeModuleDataFont();
                module.font.color = new ArrayList<>();
                module.font.color.add("#666666");
                module.font.color.add("#fe7701");
                mModuleDatas.add(module);

                module = new HomeModuleData();
                module.type = "box";
                module.text = getResources().getString(R.string.title_module_box);
                module.isDefaultModule = true;
                module.defaultIcons = new ArrayList<>();
                module.defaultIcons.add(R.drawable.up_ic_home_shop);
                module.defaultIcons.add(R.drawable.up_ic_home_shop_selected);
                module.font = new HomeModuleDataFont();
                module.font.color = new ArrayList<>();
                module.font.color.add("#666666");
                module.font.color.add("#fe7701");
                mModuleDatas.add(module);

                module = new HomeModuleData();
                module.type = "credit";
                module.text = getResources().getString(R.string.title_module_credit);
                module.isDefaultModule = true;
                module.defaultIcons = new ArrayList<>();
                module.defaultIcons.add(R.drawable.up_ic_home_credit);
                module.defaultIcons.add(R.drawable.up_ic_home_credit_selected);
                module.font = new HomeModuleDataFont();
                module.font.color = new ArrayList<>();
                module.font.color.add("#666666");
                module.font.color.add("#fe7701");
                mModuleDatas.add(module);

                module = new HomeModuleData();
                module.type = "my";
                module.text = getResources().getString(R.string.title_module_me);
                module.isDefaultModule = true;
                module.defaultIcons = new ArrayList<>();
                module.defaultIcons.add(R.drawable.up_ic_home_me);
                module.defaultIcons.add(R.drawable.up_ic_home_me_selected);
                module.font = new HomeModuleDataFont();
                module.font.color = new ArrayList<>();
                module.font.color.add("#666666");
                module.font.color.add("#fe7701");
                mModuleDatas.add(module);
            } else {
                JSONObject obj = JSON.parseObject(moduleDataString);
                AppMenuResult result = JSONObject.toJavaObject(obj, AppMenuResult.class);
                mModuleDatas = result.data;
            }
            initView();

            AppMenuReq req = new AppMenuReq(new Response.Listener<AppMenuResult>() {
                @Override
                public void onResponse(final AppMenuResult result) {
                    if (TextUtils.isEmpty(USettings.getString(G.ctx(), "Key_ModuleDataString"))) {

                        for (final HomeModuleData moduleData : result.data) {
                            if (!TextUtils.isEmpty(moduleData.type) && moduleData.type.equals("my")) {
                                moduleData.isDefaultModule = true;
                                moduleData.defaultIcons = new ArrayList<>();
                                moduleData.defaultIcons.add(R.drawable.up_ic_home_me);
                                moduleData.defaultIcons.add(R.drawable.up_ic_home_me_selected);
                            }
                        }
                    }

                    String data = JSONObject.toJSONString(result);
                    USettings.putString(G.ctx(), "Key_ModuleDataString", data);
                    mModuleDatas = result.data;
                    initView();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    MyToasts.showVolleyError(error);
                }
            });
            YunsApp.queue().add(req);

            updateStartImage(10000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        handler = new UpdateMenuHandler(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ChangePageEvent event) {
        int count = 0;
        for (HomeModuleData moduleData : mModuleDatas) {
            if (event.pageName.equals(moduleData.text)) {
                onSelectPage(count);
                return;
            } else {
                count++;
            }
        }

        if ("兼职".equals(event.pageName)) {
            Intent intent = new Intent(this, WebAppActivityV3.class);
            intent.putExtra("resUrl", Api.getJobUrl());
            startActivity(intent);
        }
    }

    public void onEventMainThread(UncheckMessageCountEvent event) {
        updateUnreadMessageCountView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CharSequence title = item.getTitle();
        String url = urlMap.get(title);
        String key = keyMap.get(title);
        if (!TextUtils.isEmpty(url)) {
            if (mCurrentFragment instanceof WebAppFragment) {
                WebAppFragment fragment = (WebAppFragment) mCurrentFragment;
                WebView webview = fragment.getWebview();
                Intent intent = new Intent(this, WebAppActivityV3.class);
                intent.putExtra("title", title);
                intent.putExtra("resUrl", url);
                startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(key)) {
            if (mCurrentFragment instanceof WebAppFragment) {
                ((WebAppFragment) mCurrentFragment).loadUrl("javascript:onMenuEventKey('" + escapeJsString(key) + "');");
            }
        } else {
            if (item.getItemId() == R.id.menu_item_setting) {
                startActivity(new Intent(mContext, SettingsActivityV3.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // 恢复值呢
        mLogin.setAuthToken(savedInstanceState.getString("playerScore"));
        Log.i("authtoken", "get");
    }

    @Override
    protected void onResume() {
        exit = false;
        updateUnreadMessageCountView();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("playerScore", mLogin.getAuthTokenOrNull());
        Log.i("authtoken", "save");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            updateStartImage(1000);
        }
    }
}
