/*
 * Controls a list footer that shows either a retry message or a loading indicator, or collapses
 * itself. Its views are filled in by ListViewFootUpdate$$ViewInjector. A click on the footer shows
 * the loading indicator and asks the LoadMore callback for more data.
 */
package com.pridato.yuns.util;

import android.view.View;
import android.widget.TextView;

public class ListViewFootUpdate {
  View mLayout;
  TextView mTextView;
  View mLoading;
  LoadMore mLoadMoreCallback;

  private void show(boolean visible, boolean isLoading) {

    // Without bound views, before inject or after reset, nothing changes.
    if (mLayout != null) {
      mTextView.setText("加载失败，点击重新加载");
      if (visible) {
        mLayout.setVisibility(View.VISIBLE);
        mLayout.setPadding(0, 0, 0, 0);
        if (isLoading) {
          mTextView.setVisibility(View.INVISIBLE);
          mLoading.setVisibility(View.VISIBLE);
        } else {
          mTextView.setVisibility(View.VISIBLE);
          mLoading.setVisibility(View.INVISIBLE);
        }

      } else {
        mLayout.setVisibility(View.INVISIBLE);
        // Negative top padding equal to the footer's current height shifts its content up out of
        // view while hidden.
        mLayout.setPadding(0, -mLayout.getHeight(), 0, 0);
      }
    }
  }

  public void showLoading() {
    show(true, true);
  }

  public void onClickTextView() {
    showLoading();
    // mLoadMoreCallback must be set before a click, since it is called without a null check.
    mLoadMoreCallback.loadMore();
  }

  public void onClickLayout() {

  }

  public interface LoadMore {
    void loadMore();
  }
}
