/*
 * Looks up the view_pager view in the given source and stores it as the covers fragment's
 * mViewPager. reset sets the field back to null so the fragment stops referring to that view.
 */
package com.pridato.yuns.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class HomeActivity$HomeCoversFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HomeActivity.HomeCoversFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(HomeActivity.HomeCoversFragment target) {
    target.mViewPager = null;
  }
}
