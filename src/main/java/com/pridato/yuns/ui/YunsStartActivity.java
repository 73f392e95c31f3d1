package com.pridato.yuns.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.user.RegisterActivityV3;
import com.tencent.android.tpush.XGPushManager;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.FileUtils;
import com.zenlebex.timetable.util.USettings;
import com.zenlebex.youjia.model.School;

import java.io.File;

import zenlebex.G;

/**
 * 启动页
 * Shows the entrance image that the home screen saved last time (on its background color) and
 * fades it in, then enters the home screen when the animation ends, or at once on a tap. Without
 * a user the register and login buttons are shown over it meanwhile; a successful login enters the
 * home screen too. On the first start of this version the device is registered for push and tagged.
 */
public class YunsStartActivity extends BaseActivity {

    /**
     * 当前版本号，与 PushTagListener 保存的 LastUpdateVersion 比较
     */
    private static final int VERSION_CODE = 40115;

    private static final long ENTER_ANIMATION_DURATION = 2000L;

    /**
     * enter() may come from both the tap and the animation's end; only the first counts.
     */
    private boolean mEntered = false;

    @Override
    protected boolean isPublic() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuns_start_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        View root = findViewById(R.id.start_root);
        ImageView entranceImage = (ImageView) findViewById(R.id.entrance_image);
        showEntranceImage(root, entranceImage);

        registerPushOnUpdate();

        boolean noUser = mLogin.noUser();
        if (noUser && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new YunsStartFragment())
                    .commit();
        }

        root.setOnClickListener(new EnterClickListener(this));
        Animation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(ENTER_ANIMATION_DURATION);
        animation.setAnimationListener(new EnterAnimationListener(this));
        entranceImage.startAnimation(animation);
    }

    /**
     * The image file and its address are written by HomeActivityV3.updateStartImage; until then
     * (or if the file is gone) the app's own picture is shown.
     */
    private void showEntranceImage(View root, ImageView entranceImage) {
        String imageUrl = USettings.getString(G.ctx(), "EntranceImage.png", "NoFound");
        File imageFile = new File(FileUtils.getDiskCacheDir(mContext, "entrance"), "EntranceImage.png");
        Bitmap bitmap = null;
        if (!"NoFound".equals(imageUrl) && imageFile.exists()) {
            bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        }
        if (bitmap != null) {
            root.setBackgroundColor(USettings.getInt(G.ctx(), "EntranceImageBackgroundColor", Color.WHITE));
            entranceImage.setImageBitmap(bitmap);
        } else {
            root.setBackgroundColor(Color.WHITE);
            entranceImage.setImageResource(R.drawable.ic_launcher1);
        }
    }

    /**
     * Registers the device for push once per version: PushTagListener stores LastUpdateVersion
     * after the tags are set, so a failed attempt is repeated on the next start.
     */
    private void registerPushOnUpdate() {
        if (USettings.getInt(G.ctx(), "LastUpdateVersion", 0) >= VERSION_CODE) {
            return;
        }
        School school = null;
        if (!mLogin.noUser()) {
            School userSchool = (School) mLogin.getSchool();
            if (userSchool != null && userSchool.isNotNull()) {
                school = userSchool;
            }
        }
        XGPushManager.registerPush(getApplicationContext(), new RegisterPushCallback(this, school));
    }

    /**
     * 进入首页
     */
    void enter() {
        if (mEntered || isFinishing()) {
            return;
        }
        mEntered = true;
        Intent intent = new Intent(this, TimeTableApp.appConfig().homeActivityClass());
        startActivity(intent);
        finish();
    }

    /**
     * The register and login buttons shown on the start screen when nobody is signed in.
     */
    public static class YunsStartFragment extends BaseFragment {
        private static final int REQUEST_LOGIN = 1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.yuns_start_fragment, container, false);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            ButterKnife.reset(this);
        }

        void register(View view) {
            startActivity(new Intent(getActivity(), RegisterActivityV3.class));
        }

        void login(View view) {
            startActivityForResult(new Intent(getActivity(), LoginActivityV3.class), REQUEST_LOGIN);
        }

        /**
         * Once signed in, the start screen goes on to the home screen.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_LOGIN) {
                if (resultCode == Activity.RESULT_OK && !mLogin.noUser()) {
                    ((YunsStartActivity) getActivity()).enter();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
