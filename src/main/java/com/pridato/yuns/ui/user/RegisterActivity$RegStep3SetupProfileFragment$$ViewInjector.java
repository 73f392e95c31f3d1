package com.pridato.yuns.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

/**
 * Binds the step-3 profile fragment by first delegating to the profile-editor base's injector,
 * then adding the finish button, which calls onDoneButtonClicked, and the introducer field. reset
 * mirrors this: it clears the base views first and then the two added fields.
 */
public class RegisterActivity$RegStep3SetupProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterActivity.RegStep3SetupProfileFragment target, Object source) {
    View view;
    // The base views must be bound first because the step-3 fragment uses base fields such as the
    // username field in onCreateView.
    AbsProfileEditorFragment$$ViewInjector.inject(finder, target, source);
    view = finder.findRequiredView(source, R.id.finish_reg_button, "field 'mFinishRegButton' and method 'onDoneButtonClicked'");
    target.mFinishRegButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDoneButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.introducer_edit_text, "field 'mIntroducerPhoneEditText'");
    target.mIntroducerPhoneEditText = (EditText) view;
  }

  public static void reset(RegisterActivity.RegStep3SetupProfileFragment target) {
    AbsProfileEditorFragment$$ViewInjector.reset(target);
    target.mFinishRegButton = null;
    target.mIntroducerPhoneEditText = null;
  }
}
