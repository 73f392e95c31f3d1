/*
 * Binds HomeActivity's profile and scan buttons to its enterProfile and scan methods through
 * ButterKnife's finder. Each button gets a debouncing click listener. reset is empty because no
 * view field is stored on the activity.
 */
package com.pridato.yuns.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    // The description string names this binding in the error ButterKnife reports when the required
    // view is missing.
    view = finder.findRequiredView(source, R.id.button_profile, "method 'enterProfile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.enterProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.button_scan, "method 'scan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.scan();
        }
      });
  }

  public static void reset(HomeActivity target) {
  }
}
