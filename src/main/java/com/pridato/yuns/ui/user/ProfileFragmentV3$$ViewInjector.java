/*
 * Binds the views of ProfileFragmentV3 and wires its click handlers, in the form ButterKnife uses
 * for a class with @InjectView and @OnClick members. inject first runs the parent class's injector
 * so the inherited fields are set, then looks up each id in source, stores the typed views and
 * attaches listeners that call back into target. reset undoes the field assignments, again
 * starting with the parent.
 */
package com.pridato.yuns.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class ProfileFragmentV3$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from source, quoting the field or method name in
   * its message, so a layout that lacks any of these ids fails here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileFragmentV3 target, Object source) {
    View view;
    AbsProfileEditorFragment$$ViewInjector.inject(finder, target, source);
    target.mUsernameTextView = (TextView) finder.findRequiredView(source, R.id.up_profile_username_text_view, "field 'mUsernameTextView'");
    target.mRealnameTextView = (TextView) finder.findRequiredView(source, R.id.up_profile_realname_text_view, "field 'mRealnameTextView'");
    target.mRealnameText = (TextView) finder.findRequiredView(source, R.id.up_profile_realname_text, "field 'mRealnameText'");
    target.mSexTextView = (TextView) finder.findRequiredView(source, R.id.up_profile_sex_text_view, "field 'mSexTextView'");
    target.up_more = (TextView) finder.findRequiredView(source, R.id.realname_up_more_button, "field 'up_more'");
    // A single lookup serves both the field and its click handler, so the same view is cast and
    // given a listener.
    view = finder.findRequiredView(source, R.id.username_text_button, "field 'usernameLayout' and method 'Update_Username'");
    target.usernameLayout = (LinearLayout) view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // run again, so a quick double tap does not call the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Update_Username();
        }
      });
    view = finder.findRequiredView(source, R.id.realname_text_button, "field 'realnameLayout' and method 'Update_Realname'");
    target.realnameLayout = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Update_Realname();
        }
      });
    // The sex, school info and address rows get only a listener, and no field holds them.
    view = finder.findRequiredView(source, R.id.sex_text_button, "method 'Update_Sex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Update_Sex();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_schoolInfo_button, "method 'EnterSchoolInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.EnterSchoolInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_address_button, "method 'EnterAdress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.EnterAdress();
        }
      });
  }

  /**
   * Nulls only the seven fields that inject assigned, after the parent's reset; the click
   * listeners stay attached to their views.
   */
  public static void reset(ProfileFragmentV3 target) {
    AbsProfileEditorFragment$$ViewInjector.reset(target);
    target.mUsernameTextView = null;
    target.mRealnameTextView = null;
    target.mRealnameText = null;
    target.mSexTextView = null;
    target.up_more = null;
    target.usernameLayout = null;
    target.realnameLayout = null;
  }
}
