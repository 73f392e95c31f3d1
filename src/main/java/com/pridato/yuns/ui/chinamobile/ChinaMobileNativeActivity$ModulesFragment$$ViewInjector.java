/*
 * Finds ModulesFragment's gridView view in source and stores it in mGridView. reset sets the field
 * back to null until the next inject.
 */
package com.pridato.yuns.ui.chinamobile;

import android.widget.GridView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ChinaMobileNativeActivity$ModulesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ChinaMobileNativeActivity.ModulesFragment target, Object source) {
    // The cast throws a ClassCastException if the layout puts a view that is not a GridView under
    // this id.
    target.mGridView = (GridView) finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
  }

  public static void reset(ChinaMobileNativeActivity.ModulesFragment target) {
    target.mGridView = null;
  }
}
