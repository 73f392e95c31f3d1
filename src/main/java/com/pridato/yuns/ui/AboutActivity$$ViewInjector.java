/*
 * Generated ButterKnife binding for AboutActivity: inject finds four views in source by id and
 * stores them in the activity's package-private fields, then attaches click listeners that call
 * three activity methods, and reset clears the stored fields. Every lookup is required, so source
 * must already hold the inflated layout.
 */
package com.pridato.yuns.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class AboutActivity$$ViewInjector{
  public static void inject(final ButterKnife.Finder finder, final com.pridato.yuns.ui.AboutActivity target, Object source) {
    // The quoted description only names the target in the error raised when the id is not found.
    target.mVersionInfoView = (TextView) finder.findRequiredView(source, R.id.version_info, "field 'mVersionInfoView'");
    target.mBuildTimeView = (TextView) finder.findRequiredView(source, R.id.build_time_view, "field 'mBuildTimeView'");
    target.mGitShaView = (TextView) finder.findRequiredView(source, R.id.git_sha_view, "field 'mGitShaView'");
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    View view;
    view = finder.findRequiredView(source, R.id.check_update, "method 'checkUpdate'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // processed, so a fast double tap calls the method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.checkUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.shareToFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.give_praise, "method 'givePraise'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.givePraise();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(com.pridato.yuns.ui.AboutActivity target) {
    target.mVersionInfoView = null;
    target.mBuildTimeView = null;
    target.mGitShaView = null;
    target.mToolbar = null;
  }
}
