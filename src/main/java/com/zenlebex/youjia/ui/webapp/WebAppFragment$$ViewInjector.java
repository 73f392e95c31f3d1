/*
 * Binds the views in WebAppFragment's layout to its fields and wires two click handlers. reset
 * clears those fields again. inject looks up every id in source through the finder, so it must run
 * after the layout exists. The back button calls back(), and an optional refresh button calls
 * clickRefresh(View). reset nulls exactly the fields that inject set, so the fragment stops
 * holding views once its view is torn down.
 */
package com.zenlebex.youjia.ui.webapp;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenlebex.youjia.R;

public class WebAppFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebAppFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // looked up this way must exist in the layout.
    target.mTopDivider = finder.findRequiredView(source, R.id.top_divider, "field 'mTopDivider'");
    target.mEmptyWebapp = finder.findRequiredView(source, R.id.empty_webapp, "field 'mEmptyWebapp'");
    target.mNote = (TextView) finder.findRequiredView(source, R.id.note, "field 'mNote'");
    target.mWebView = (HTML5WebView) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mNonVideoLayout = (ViewGroup) finder.findRequiredView(source, R.id.nonvideo_layout, "field 'mNonVideoLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mToolbar_back' and method 'back'");
    target.mToolbar_back = (Button) view;
    // DebouncingOnClickListener ignores a click that follows the previous one too closely, so a
    // fast double tap calls back() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.back();
        }
      });
    target.mLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mWebViewProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.webview_progress_bar, "field 'mWebViewProgressBar'");
    target.mTitleTextView = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mHorizontalProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.horizontal_progress_bar, "field 'mHorizontalProgressBar'");
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_web, "field 'mToolbar'");
    target.bill_text = (TextView) finder.findRequiredView(source, R.id.web_bill_text, "field 'bill_text'");
    target.mActionItem = (TextView) finder.findRequiredView(source, R.id.action_item, "field 'mActionItem'");
    // The refresh button is optional. If the layout has no such view, no listener is attached and
    // no field is kept.
    view = finder.findOptionalView(source, R.id.btn_click_refresh);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.clickRefresh(v);
          }
        });
    }
  }

  /**
   * The refresh button was never stored in a field, so there is nothing of it to clear here.
   */
  public static void reset(WebAppFragment target) {
    target.mTopDivider = null;
    target.mEmptyWebapp = null;
    target.mNote = null;
    target.mWebView = null;
    target.mNonVideoLayout = null;
    target.mToolbar_back = null;
    target.mLoadingView = null;
    target.mWebViewProgressBar = null;
    target.mTitleTextView = null;
    target.mHorizontalProgressBar = null;
    target.mToolbar = null;
    target.bill_text = null;
    target.mActionItem = null;
  }
}
