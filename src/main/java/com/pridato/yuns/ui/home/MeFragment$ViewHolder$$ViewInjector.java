/*
 * Binds the four views of one MeFragment row holder: inject finds each view by id in the source
 * and casts it into the holder's field, and reset sets those fields back to null.
 */
package com.pridato.yuns.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

// Generated code from Butter Knife. Do not modify!
public class MeFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.home.MeFragment.ViewHolder target, Object source) {
    View view;
    // A required lookup: if the source has no view with this id, Butter Knife throws an error that
    // names the quoted field.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.button, "field 'mButton'");
    target.mButton = (Button) view;
  }

  public static void reset(com.pridato.yuns.ui.home.MeFragment.ViewHolder target) {
    target.mIcon = null;
    target.mTitle = null;
    target.mTip = null;
    target.mButton = null;
  }
}
