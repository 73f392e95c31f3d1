/*
 * Binds the activity's view fields to the views that the finder locates in the given source, and
 * wires the optional refresh button to the activity's clickRefresh; reset nulls the same fields
 * again.
 */
package com.zenlebex.youjia.ui.webapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlebex.youjia.R;

public class WebAppActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenlebex.youjia.ui.webapp.WebAppActivity target, Object source) {
    View view;
    // findRequiredView fails on a missing id and uses the description string in its message, so
    // each of these five views must exist in the layout.
    view = finder.findRequiredView(source, R.id.empty_webapp, "field 'mEmptyWebapp'");
    target.mEmptyWebapp = view;
    view = finder.findRequiredView(source, R.id.note, "field 'mNote'");
    target.mNote = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (HTML5WebView) view;
    view = finder.findRequiredView(source, R.id.nonvideo_layout, "field 'mNonVideoLayout'");
    target.mNonVideoLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.webview_progress_bar, "field 'mWebViewProgressBar'");
    target.mWebViewProgressBar = (ProgressBar) view;
    // The refresh button is looked up optionally, so a layout without it is accepted and simply
    // gets no listener.
    view = finder.findOptionalView(source, R.id.btn_click_refresh);
    if (view != null) {
      // DebouncingOnClickListener drops clicks that follow one another too quickly, so repeated
      // taps trigger a single refresh.
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.clickRefresh(p0);
          }
        });
    }
  }

  /**
   * Only the five view fields are cleared; the listener stays attached to the refresh button.
   */
  public static void reset(com.zenlebex.youjia.ui.webapp.WebAppActivity target) {
    target.mEmptyWebapp = null;
    target.mNote = null;
    target.mWebView = null;
    target.mNonVideoLayout = null;
    target.mWebViewProgressBar = null;
  }
}
