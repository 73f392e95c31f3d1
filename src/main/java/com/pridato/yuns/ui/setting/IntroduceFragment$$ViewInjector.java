/*
 * Binds IntroduceFragment's toolbar field from the inflated view by id, failing if it is absent;
 * reset clears that field again.
 */
package com.pridato.yuns.ui.setting;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class IntroduceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.setting.IntroduceFragment target, Object source) {
    target.mToolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  public static void reset(com.pridato.yuns.ui.setting.IntroduceFragment target) {
    target.mToolbar = null;
  }
}
