/*
 * Binds the username fragment's toolbar, text field and two clickable views by id. Clicks on the
 * save view go to Save() and clicks on the delete view go to delete(); reset clears the
 * references.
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

/** A class for internal use by the {@link ButterKnife} class. */
@SuppressWarnings("ALL")
public class UpdateUsernameFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final UpdateUsernameFragment target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is absent, so up_username_fragment
    // must contain all four.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.up_username_text, "field 'username_text'");
    target.username_text = (EditText) view;
    view = finder.findRequiredView(source, R.id.up_username_save, "field 'username_save' and method 'Save'");
    target.username_save = (TextView) view;
    // Debouncing drops clicks that arrive before the listener re-arms, which limits duplicate
    // requests from repeated taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Save(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.up_username_delete, "field 'username_delete' and method 'delete'");
    target.username_delete = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delete(
          );
        }
      });
  }

  /**
   * Must not run while the fragment still uses its views, since Save, delete and onResume
   * dereference these fields.
   */
  public static void reset(UpdateUsernameFragment target) {
    target.mToolbar = null;
    target.username_text = null;
    target.username_save = null;
    target.username_delete = null;
  }
}
