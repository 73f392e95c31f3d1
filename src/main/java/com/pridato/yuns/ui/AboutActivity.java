/*
 * Screen that shows app version details and offers three actions: an update check through the
 * Umeng update agent, a link to an introduction screen, and a rating prompt that branches either
 * to feedback or to ActivityUtils.goMark. onCreate inflates the layout, lets the generated
 * injector fill the view fields and wire the click handlers, then sets the texts and turns the
 * toolbar into the action bar.
 */
package com.pridato.yuns.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.pridato.yuns.R;
import com.pridato.yuns.ui.setting.FeedbackListActivity;
import com.pridato.yuns.ui.setting.IntroduceActivity;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.youjia.util.ActivityUtils;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class AboutActivity extends BaseActivity {

    /**
     * Fields are package-private so the generated injector in the same package can assign them.
     */
    TextView mVersionInfoView;

    TextView mBuildTimeView;

    TextView mGitShaView;
    Toolbar mToolbar;

    public void checkUpdate() {
        Toasts.showShort(mContext, "正在检查更新");
        // The listener is installed before forceUpdate starts the check so that its result is
        // delivered here.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateStatus == UpdateStatus.No) {
                    Toasts.showSuccess("已经是最新版本了");
                } else if (updateStatus == UpdateStatus.Timeout) {
                    Toasts.showFailure("检查更新超时");
                } else {
                    if (updateInfo != null)
                        Log.i("AboutActivity", "UpdateResponse " + updateInfo.version + "," + updateInfo.path + "," + updateInfo.updateLog);
                    else
                        Log.i("AboutActivity", "UpdateResponse " + updateStatus);
                }
                // The agent's listener is global, so it is cleared after the first result and a
                // later check started elsewhere will not show these toasts.
                UmengUpdateAgent.setUpdateListener(null);
            }
        });
        UmengUpdateAgent.forceUpdate(this);
    }

    public void shareToFriend() {
        Intent intent = new Intent(this, IntroduceActivity.class);
        startActivity(intent);
    }

    public void givePraise() {
        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
        titleView.setText(R.string.give_raise);
        titleView.setTextSize(20f);
        titleView.setTextColor(getResources().getColor(R.color.black_text));

        // The positive button carries the badWords label and opens feedback, the negative carries
        // goodWords; cancelling by back or by an outside touch just closes the dialog.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setCancelable(true)
                .setView(titleView)
                .setPositiveButton(R.string.badWords, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //编写意图
                        Intent intent = new Intent(AboutActivity.this, FeedbackListActivity.class);

                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.goodWords, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityUtils.goMark(AboutActivity.this);
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_about_activity);

        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout and fails on any missing id.
        ButterKnife.inject(this);
        // Each line fills a format-string resource with a literal argument.
        mVersionInfoView.setText(this.getString(R.string.version_info, "4.0.1.15"));
        mGitShaView.setText(this.getString(R.string.git_sha_info, "4.0.0-debug-baidu"));

        enableHomeAsUp();
        // setSupportActionBar must run first, otherwise getSupportActionBar returns no
        // toolbar-backed action bar for the calls below.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);
    }

}
