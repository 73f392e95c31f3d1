/*
 * Binds the gender fragment's views from its inflated layout by id and routes clicks on the save
 * view to Save(); reset clears the same four references.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

/** A class for internal use by the {@link ButterKnife} class. */
@SuppressWarnings("ALL")
public class UpdateSexFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final UpdateSexFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent, so up_sex_fragment
    // must contain all four ids.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.up_user_gender_male_button, "field 'male_button'");
    target.male_button = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.up_user_gender_female_button, "field 'female_button'");
    target.female_button = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.up_sex_save, "field 'sex_save' and method 'Save'");
    target.sex_save = (TextView) view;
    // The debouncing listener drops clicks that arrive before it re-arms, which limits duplicate
    // save requests from repeated taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Save(
          );
        }
      });
  }

  public static void reset(UpdateSexFragment target) {
    target.mToolbar = null;
    target.male_button = null;
    target.female_button = null;
    target.sex_save = null;
  }
}
