/*
 * Looks up the gridView view in the given source and stores it as the modules fragment's
 * mGridView. reset sets the field back to null so the fragment stops referring to that view.
 */
package com.pridato.yuns.ui.home;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class HomeActivity$HomeModulesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HomeActivity.HomeModulesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = (GridView) view;
  }

  public static void reset(HomeActivity.HomeModulesFragment target) {
    target.mGridView = null;
  }
}
