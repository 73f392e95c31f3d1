/*
 * Binds views from an inflated layout into the fields of ProfileEditorFragment and wires three of
 * them to its click handlers, then clears those fields on reset. inject first runs the parent
 * injector, so the inherited fields are filled before this class's own, and reset clears the
 * parent's fields first in the same way. Each view is looked up by id in source, cast to the
 * field's type and stored on target. The three buttons get click listeners that call back into the
 * fragment.
 */
package com.pridato.yuns.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.widget.AvatarView;

public class ProfileEditorFragment$$ViewInjector {
  /**
   * The source argument is the view passed to ButterKnife.inject, and every lookup below searches
   * within it.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileEditorFragment target, Object source) {
    AbsProfileEditorFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted string names
    // the field, and the method where there is one, in that error message.
    view = finder.findRequiredView(source, R.id.avatar_realname_tip, "field 'mAvatarRealnameTipView'");
    target.mAvatarRealnameTipView = view;
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'mAvatarView'");
    // The cast makes the layout's view types part of the contract: if a different widget carries
    // this id, a ClassCastException is raised here during inflation.
    target.mAvatarView = (AvatarView) view;
    view = finder.findRequiredView(source, R.id.school_name_view, "field 'mSchoolNameView'");
    target.mSchoolNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.school_collage_view, "field 'mSchoolCollageView'");
    target.mSchoolCollageView = (TextView) view;
    view = finder.findRequiredView(source, R.id.school_major_view, "field 'mSchoolMajorView'");
    target.mSchoolMajorView = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_school_no, "field 'mUserSchoolNo'");
    target.mUserSchoolNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.school_campus_view, "field 'mSchoolCampusView'");
    target.mSchoolCampusView = (TextView) view;
    view = finder.findRequiredView(source, R.id.done_button, "field 'mDoneButton' and method 'onDoneClicked'");
    target.mDoneButton = (Button) view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a double tap on the done button starts only one save.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onDoneClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.username_view_switcher, "field 'mUserRealnameViewSwitcher'");
    target.mUserRealnameViewSwitcher = (ViewSwitcher) view;
    view = finder.findRequiredView(source, R.id.username_text_view, "field 'mUserRealnameTextView'");
    target.mUserRealnameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.go_edit_enrollment_button, "field 'mGoEditEnrollmentButton' and method 'goEditEnrollment'");
    target.mGoEditEnrollmentButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.goEditEnrollment();
        }
      });
    view = finder.findRequiredView(source, R.id.go_edit_campus_button, "field 'mGoEditCampusButton' and method 'goEditCampus'");
    target.mGoEditCampusButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.goEditCampus();
        }
      });
  }

  /**
   * After reset, any later access to these fields would hit null, so it is meant to be called once
   * the fragment's view is destroyed.
   */
  public static void reset(ProfileEditorFragment target) {
    AbsProfileEditorFragment$$ViewInjector.reset(target);
    target.mAvatarRealnameTipView = null;
    target.mAvatarView = null;
    target.mSchoolNameView = null;
    target.mSchoolCollageView = null;
    target.mSchoolMajorView = null;
    target.mUserSchoolNo = null;
    target.mSchoolCampusView = null;
    target.mDoneButton = null;
    target.mUserRealnameViewSwitcher = null;
    target.mUserRealnameTextView = null;
    target.mGoEditEnrollmentButton = null;
    target.mGoEditCampusButton = null;
  }
}
