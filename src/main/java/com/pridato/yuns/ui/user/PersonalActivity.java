package com.pridato.yuns.ui.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.ui.setting.FeedbackActivity;
import com.pridato.yuns.ui.setting.SettingsActivity;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.model.School;
import com.zenlebex.youjia.ui.webapp.WebAppActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalActivity extends BaseActivity {
	@InjectView(R.id.avatar_view)
	CircleImageView mAvatarView;

	@InjectView(R.id.user_realname_view)
	TextView mUserRealnameView;

	@InjectView(R.id.user_gender_image_view)
	ImageView mUserGenderImageView;

	@InjectView(R.id.user_school_view)
	TextView mUserSchoolView;

	@InjectView(R.id.user_college_view)
	TextView mUserCollegeView;

	@InjectView(R.id.button_view_profile_detail)
	ImageButton mButtonViewProfileDetail;

	@InjectView(R.id.button_settings)
	Button mButtonSettings;

	@InjectView(R.id.button_message)
	Button mButtonMessage;
	
	@InjectView(R.id.status_bar)
	View mStatusBar;

	/**
	 * Runs on every onResume, so name, school and unread count refresh after returning from other
	 * screens.
	 */
	private void bindView() {
		Login.loadCurrentUserAvatarInto(mAvatarView);
		mUserRealnameView.setText(mLogin.getUsername());

		int sex = mLogin.getSex();
		// Only value 2 shows the female icon. Every other value, including unset, shows the male
		// icon.
		if (2 == sex) {
			mUserGenderImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.up_ic_personal_female));
		} else {
			mUserGenderImageView.setImageDrawable(getResources().getDrawable(
					R.drawable.up_ic_personal_male));
		}

		School school = (School) mLogin.getSchool();
		if (school != null) {
			mUserSchoolView.setText(school.name);
			mUserCollegeView.setText(school.college != null ? school.college.name : null);
		}

		int unreadMessageCount = XGPushReceiver.getUnreadMessageCount();

		// A count of 3 renders as 我的消息(3) with the 3 in bold red. Zero or less shows the plain
		// label.
		if (unreadMessageCount > 0) {
			mButtonMessage.setText(Html
					.fromHtml("我的消息(<font color='red'><b>" + unreadMessageCount
							+ "</b></font>)"));
		} else {
			mButtonMessage.setText("我的消息");
		}
	}

	@OnClick(R.id.button_view_profile_detail)
	public void viewProfileDetail() {
		startActivity(new Intent(mContext, EditProfileActivity.class));
	}

	@OnClick(R.id.button_settings)
	public void enterSettings() {
		startActivity(new Intent(mContext, SettingsActivity.class));
	}

	@OnClick(R.id.button_feedback)
	public void enterFeedback() {
		startActivity(new Intent(mContext, FeedbackActivity.class));
	}

	@OnClick(R.id.button_points)
	public void enterPoints() {
		Intent intent = new Intent(mContext, WebAppActivity.class);
		intent.putExtra("resUrl", Api.getCreditUrl());
		startActivity(intent);
	}

	@OnClick(R.id.button_message)
	public void enterMessage() {
		MessageActivity.startMessageActivity(this, mContext, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.up_personal_activity);
		// Must follow setContentView so the annotated views can be found.
		ButterKnife.inject(this);
		
		// API 19 and up get a translucent status bar. The status_bar view is shown to occupy its
		// space, and the action bar turns transparent.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { //透明状态栏
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			mStatusBar.setVisibility(View.VISIBLE);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
			
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.up_personal_title));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("PersonalActivity", "onResume");
		bindView();
	}
}
