/*
 * Finds PersonalActivity's profile views and buttons inside a source, stores nine of them in the
 * activity's fields and connects five buttons to activity methods. Each click listener is a
 * ButterKnife DebouncingOnClickListener, which ignores repeat clicks that arrive in quick
 * succession. The feedback and points buttons only get listeners and are never stored. reset
 * clears the nine stored fields but leaves the listeners on the views.
 */
package com.pridato.yuns.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class PersonalActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.PersonalActivity target, Object source) {
    target.mAvatarView = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.avatar_view, "field 'mAvatarView'");
    target.mUserRealnameView = (android.widget.TextView) finder.findRequiredView(source, R.id.user_realname_view, "field 'mUserRealnameView'");
    target.mUserGenderImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.user_gender_image_view, "field 'mUserGenderImageView'");
    target.mUserSchoolView = (android.widget.TextView) finder.findRequiredView(source, R.id.user_school_view, "field 'mUserSchoolView'");
    target.mUserCollegeView = (android.widget.TextView) finder.findRequiredView(source, R.id.user_college_view, "field 'mUserCollegeView'");
    // view is reused for the three buttons that need both a stored field and a click listener.
    View view;
    // The description names both the field and the method, so an error from a missing id shows
    // both uses.
    view = finder.findRequiredView(source, R.id.button_view_profile_detail, "field 'mButtonViewProfileDetail' and method 'viewProfileDetail'");
    target.mButtonViewProfileDetail = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewProfileDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.button_settings, "field 'mButtonSettings' and method 'enterSettings'");
    target.mButtonSettings = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enterSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.button_message, "field 'mButtonMessage' and method 'enterMessage'");
    target.mButtonMessage = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enterMessage();
        }
      });
    target.mStatusBar = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    // No field takes this button; the view is only looked up to attach the enterFeedback listener.
    finder.findRequiredView(source, R.id.button_feedback, "method 'enterFeedback'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enterFeedback();
        }
      });
    finder.findRequiredView(source, R.id.button_points, "method 'enterPoints'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enterPoints();
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.pridato.yuns.ui.user.PersonalActivity target) {
    target.mAvatarView = null;
    target.mUserRealnameView = null;
    target.mUserGenderImageView = null;
    target.mUserSchoolView = null;
    target.mUserCollegeView = null;
    target.mButtonViewProfileDetail = null;
    target.mButtonSettings = null;
    target.mButtonMessage = null;
    target.mStatusBar = null;
  }
}
