/*
 * Binds views from the school home layout to the fragment's package-visible fields and hooks six
 * of them to click handlers on the fragment. inject looks up each id in the source with
 * findRequiredView and casts it to the field's type. For the six button views it also attaches a
 * debouncing listener that calls the matching fragment method. reset nulls every field inject set.
 * inject must run after the layout is inflated and before any bound field is read.
 */
package com.pridato.yuns.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class HomeSchoolFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeSchoolFragment target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description when the id is absent from the
    // inflated layout. A layout edit that drops an id therefore breaks injection at once rather
    // than leaving a null field.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.campus_layout, "field 'mCampusLayout'");
    target.mCampusLayout = view;
    view = finder.findRequiredView(source, R.id.modules_layout, "field 'mModulesLayout'");
    target.mModulesLayout = (ViewGroup) view;
    // The container id is bound here, not a web view; the fragment later places a child web
    // fragment inside this container.
    view = finder.findRequiredView(source, R.id.web_view_container, "field 'mWebView'");
    target.mWebView = view;
    view = finder.findRequiredView(source, R.id.banner_indicator, "field 'mBannerIndicator'");
    target.mBannerIndicator = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.home_mall_button, "field 'mall_button' and method 'mallWeb'");
    target.mall_button = (LinearLayout) view;
    // The listener captures the final target, so each click reaches the injected fragment.
    // ButterKnife's debouncing ignores a further click that arrives before the re-enable step it
    // posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.mallWeb();
      }
    });
    view = finder.findRequiredView(source, R.id.home_snack_button, "field 'snack_button' and method 'snackWeb'");
    target.snack_button = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.snackWeb();
      }
    });
    view = finder.findRequiredView(source, R.id.home_job_button, "field 'job_button' and method 'jobWeb'");
    target.job_button = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.jobWeb();
      }
    });
    view = finder.findRequiredView(source, R.id.home_market_button, "field 'market_button' and method 'marketWeb'");
    target.market_button = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.marketWeb();
      }
    });
    view = finder.findRequiredView(source, R.id.up_home_guide_layout, "field 'guide_button' and method 'zjbdWeb'");
    target.guide_button = (FrameLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.zjbdWeb();
      }
    });
    view = finder.findRequiredView(source, R.id.up_home_entrepreneurship_layout, "field 'cyd_button' and method 'cydWeb'");
    target.cyd_button = (FrameLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.cydWeb();
      }
    });
  }

  public static void reset(HomeSchoolFragment target) {
    // Clears every field inject set, so the fragment keeps no reference to the old view tree; the
    // click listeners stay attached to those views.
    target.mViewPager = null;
    target.mCampusLayout = null;
    target.mModulesLayout = null;
    target.mWebView = null;
    target.mBannerIndicator = null;
    target.mall_button = null;
    target.snack_button = null;
    target.job_button = null;
    target.market_button = null;
    target.guide_button = null;
    target.cyd_button = null;
  }
}
