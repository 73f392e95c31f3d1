/*
 * Finds BannersFragment's view_pager view in source and stores it in mViewPager. reset sets the
 * field back to null until the next inject.
 */
package com.pridato.yuns.ui.chinamobile;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ChinaMobileNativeActivity$BannersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ChinaMobileNativeActivity.BannersFragment target, Object source) {
    // The cast throws a ClassCastException if the layout puts a view that is not a ViewPager under
    // this id.
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
  }

  public static void reset(ChinaMobileNativeActivity.BannersFragment target) {
    target.mViewPager = null;
  }
}
