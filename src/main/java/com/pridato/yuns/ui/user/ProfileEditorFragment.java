/*
 * Shows the current user's profile (name, gender, avatar and school) and switches it between a
 * read-only state and an edit state. onCreateView inflates the layout and injects the views,
 * onViewCreated moves it into the edit state, and each onResume refills the views from mLogin.
 * transitionToState enables or hides the controls for the chosen state. The done button calls the
 * parent's tryUpdateUser, and its success hook rebinds the views and returns to read-only. School
 * changes open EnrollmentActivity, limited by the update count that Login reports.
 */
package com.pridato.yuns.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.school.EnrollmentActivity;
import com.pridato.yuns.ui.widget.AvatarView;
import com.pridato.yuns.util.AvatarUtils;
import com.zenlebex.timetable.util.DialogMaster;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.model.School;

import zenlebex.ui.Toasts;

public class ProfileEditorFragment extends AbsProfileEditorFragment {

	View mAvatarRealnameTipView;
	AvatarView mAvatarView;
	TextView mSchoolNameView;
	TextView mSchoolCollageView;
	TextView mSchoolMajorView;
	TextView mUserSchoolNo;
	TextView mSchoolCampusView;
	Button mDoneButton;
	ViewSwitcher mUserRealnameViewSwitcher;
	TextView mUserRealnameTextView;
	Button mGoEditEnrollmentButton;
	Button mGoEditCampusButton;
	/**
	 * Holds only 1 or 2, because transitionToState maps any other value to 1.
	 */
	private int mState;

	{
		// 1 = read-only state, 2 = edit state
		mState = 1;
	}

	/**
	 * An empty username leaves both name views unchanged, and any sex value other than 1,
	 * including 0 or unknown codes, checks the female button.
	 */
	private void bindUserInfo() {
		String username = mLogin.getUsername();
		if (!TextUtils.isEmpty(username)) {
			mUsernameEditText.setText(username);
			mUserRealnameTextView.setText(mLogin.getUsername());
		}

		int sex = mLogin.getSex();
		if (1 == sex) {
			mUserGenderMaleButton.setChecked(true);
		} else {
			mUserGenderFemaleButton.setChecked(true);
		}
	}

	/**
	 * Runs on every onResume, after onViewCreated has already entered the edit state, so it
	 * refreshes the contents without changing which controls are enabled.
	 */
	private void bindView() {
		bindUserInfo();
		AvatarUtils.loadAvatarInto(mContext, Login.currentUserAvatarFile
				(mContext),
				mLogin.getAvatar(), mAvatarView.getImageView());


		// This can only hide the button. It is shown again only by transitionToState, and only
		// when updates are still allowed.
		if (!canEditEnrollment()) {
			mGoEditEnrollmentButton.setVisibility(View.GONE);
		}

		// A null school leaves the four school views with whatever text they already had. A
		// missing campus, college or major clears just that one view.
		School user_school = (School) mLogin.getSchool();
		if (user_school != null) {
			mSchoolNameView.setText(user_school.name);
			mSchoolCampusView.setText(user_school.campus != null ? user_school.campus.name : null);
			mSchoolCollageView.setText(user_school.college != null ? user_school.college.name : null);
			mSchoolMajorView.setText(user_school.major != null ? user_school.major.name : null);
		}
	}

	/**
	 * Example: an update count of 0 or 1 allows editing, while a count of 2 or more forbids it.
	 */
	private boolean canEditEnrollment() {
		return Login.getUpdateUniversityNum() < 2;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.up_edit_profile_fragment_profile_editor, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		bindView();
	}

	/**
	 * Placed here rather than in onCreateView's caller because the injected fields must already be
	 * set before transitionToState touches them.
	 */
	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		transitionToState(2);
	}

	/**
	 * Example: transitionToState(5) is coerced to 1, giving the read-only layout with the done and
	 * edit buttons hidden.
	 */
	@Override protected void transitionToState(int toState) {
		if (toState != 1 && toState != 2) {
			toState = 1;
		}

		mState = toState;
		boolean isEditState = (mState == 2);

		mAvatarView.setEnabled(isEditState);
		mAvatarTouchWrapperView.setEnabled(isEditState);
		mAvatarRealnameTipView.setVisibility(isEditState ? View.VISIBLE : View.GONE);

		mUsernameEditText.setEnabled(isEditState);
		// The switcher shows one of two children and showNext toggles between them, so it is
		// called only when the wrong child is showing. Calling it unconditionally would flip to
		// the wrong child.
		View currentFlipperView = mUserRealnameViewSwitcher.getCurrentView();
		if (isEditState) {
			if (currentFlipperView != mUsernameEditText) {
				mUserRealnameViewSwitcher.showNext();
			}
		} else {
			if (currentFlipperView == mUsernameEditText) {
				mUserRealnameViewSwitcher.showNext();
			}
		}
		mUserGenderRadioGroup.setEnabled(isEditState);
		mUserGenderFemaleButton.setEnabled(isEditState);
		mUserGenderMaleButton.setEnabled(isEditState);

		// The enrollment button needs both the edit state and a remaining update allowance, while
		// the campus button depends on the edit state alone.
		boolean canEditEnrollment = isEditState && canEditEnrollment();
		mGoEditCampusButton.setVisibility(isEditState ? View.VISIBLE : View.GONE);
		mGoEditEnrollmentButton.setVisibility(canEditEnrollment ? View.VISIBLE : View.GONE);
		mDoneButton.setVisibility(isEditState ? View.VISIBLE : View.GONE);
	}

	/**
	 * Rebinds only the name and gender, not the avatar or school, before leaving the edit state.
	 */
	@Override protected void updateUserSuccess() {
		Toasts.showSuccess(R.string.update_user_info_success);
		bindUserInfo();
		exitEditState();
	}

	private void exitEditState() {
		transitionToState(1);
	}

	public void goEditCampus() {
		final Intent intent = new Intent(mContext, EnrollmentActivity.class);
		intent.putExtra("reselect_campus", true);
		startActivity(intent);
	}

	/**
	 * There are four cases. If the school is missing or incomplete and no updates are left, it
	 * logs and forces a relogin. If it is incomplete but updates remain, a warning dialog leads to
	 * doEditEnrollment. If it is complete and updates remain, a warning dialog with a different
	 * confirm label leads to doEditEnrollment. If it is complete and no updates are left, nothing
	 * happens.
	 */
	public void goEditEnrollment() {
		School s = (School) mLogin.getSchool();
		boolean canNotEdit = (s == null || s.isNull() || !s.hasAllEnrollment());
		boolean canEditEnrollment = canEditEnrollment();
		if (canNotEdit) {
			if (!canEditEnrollment) {
				Log.e("ProfileEditorFragment", "Wrong state needSelect but can reselect");
				Login.needRelogin();
			} else {
				DialogMaster.alertBuilder(getActivity())
						.setTitle(R.string.title_warn)
						.setMessage("学校信息只能修改一次")
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.ok_iknow,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										doEditEnrollment();
									}
								}).show();
			}
		} else {
			if (canEditEnrollment) {
				DialogMaster.alertBuilder(getActivity())
						.setTitle(R.string.title_warn)
						.setMessage("学校信息只有修改一次")
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton("坚持修改",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										doEditEnrollment();
									}
								}).show();
			}
		}
	}

	/**
	 * Sends the is_reselect extra, unlike goEditCampus, which sends reselect_campus to the same
	 * activity.
	 */
	final void doEditEnrollment() {
		final Intent intent = new Intent(mContext, EnrollmentActivity.class);
		intent.putExtra("is_reselect", true);
		startActivity(intent);
	}

	/**
	 * The outcome arrives through the parent's callbacks, such as updateUserSuccess, rather than
	 * as a return value.
	 */
	public void onDoneClicked() {
		tryUpdateUser();
	}
}
