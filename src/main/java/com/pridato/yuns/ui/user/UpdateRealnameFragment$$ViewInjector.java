/*
 * Binds UpdateRealnameFragment's toolbar, name field, save label and clear icon, and routes clicks
 * on the last two to Save and delete. reset nulls the same four fields.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class UpdateRealnameFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.UpdateRealnameFragment target, Object source) {
    View view;
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.realname_text = (EditText) finder.findRequiredView(source, R.id.up_realname_text, "field 'realname_text'");
    // The save label is both a field and a click target, so the raw view is kept long enough to
    // cast it and to attach the listener.
    view = finder.findRequiredView(source, R.id.up_realname_save, "field 'realname_save' and method 'Save'");
    target.realname_save = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.Save();
      }
    });
    view = finder.findRequiredView(source, R.id.up_realname_delete, "field 'realname_delete' and method 'delete'");
    target.realname_delete = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.delete();
      }
    });
  }

  /**
   * Only the fragment's references are dropped; the listeners stay attached to the views.
   */
  public static void reset(com.pridato.yuns.ui.user.UpdateRealnameFragment target) {
    target.mToolbar = null;
    target.realname_text = null;
    target.realname_save = null;
    target.realname_delete = null;
  }
}
