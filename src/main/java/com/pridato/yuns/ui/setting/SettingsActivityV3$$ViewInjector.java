/*
 * Binds the settings activity's layout to the activity. It looks up the toolbar into mToolbar and
 * attaches debounced click handlers that forward taps on the profile, bank card, about and logout
 * views to the matching activity methods. inject needs the layout already set, since each lookup
 * is required. reset clears only the toolbar field and leaves the click listeners on their views.
 */
package com.pridato.yuns.ui.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

// Butter Knife finds this injector by the activity's class name
public class SettingsActivityV3$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.setting.SettingsActivityV3 target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field if the id is absent from the layout,
    // instead of handing back null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;

    view = finder.findRequiredView(source, R.id.profile, "method 'EnterProfile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.EnterProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.bank_card, "method 'EnterBankCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.EnterBankCard();
        }
      });
    view = finder.findRequiredView(source, R.id.about, "method 'EnterAbout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.EnterAbout();
        }
      });
    view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.logout();
        }
      });
  }

  public static void reset(com.pridato.yuns.ui.setting.SettingsActivityV3 target) {
    target.mToolbar = null;
  }
}
