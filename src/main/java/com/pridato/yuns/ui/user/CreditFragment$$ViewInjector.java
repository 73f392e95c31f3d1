/*
 * Binds CreditFragment's fields to views found in a layout source, wires six of those views to
 * click handlers, and clears the bindings when asked. inject looks up each view by resource id
 * through the Finder and casts it to the field's declared type. For each clickable view it
 * attaches a DebouncingOnClickListener that calls the matching go_ method on the target. reset
 * nulls the same thirteen fields that inject assigns, so the two calls mark the period in which
 * the fragment may use its views.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class CreditFragment$$ViewInjector {
  /**
   * findRequiredView fails when source has no view with the given id, and the description string
   * names the field and method so the error points at that binding. Fields assigned before a
   * failing lookup stay set.
   */
  public static void inject(Finder finder, final com.pridato.yuns.ui.user.CreditFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.home_credit_question, "field 'question_button' and method 'go_help'");
    target.question_button = (TextView) view;
    // The listener captures target, so each tap calls go_help on the fragment passed to this
    // inject call. The debouncing base class ignores a click that arrives while an earlier one is
    // still being delivered.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.go_help();
        }
      });
    view = finder.findRequiredView(source, R.id.home_credit_repayment, "field 'repayment_button' and method 'go_repayment'");
    target.repayment_button = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.go_repayment();
        }
      });
    view = finder.findRequiredView(source, R.id.home_credit_detail_button, "field 'detail_button' and method 'go_detail'");
    target.detail_button = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.go_detail();
        }
      });
    view = finder.findRequiredView(source, R.id.home_credit_credit_list_button, "field 'credit_list_button' and method 'go_credit_list'");
    target.credit_list_button = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.go_credit_list();
        }
      });
    view = finder.findRequiredView(source, R.id.home_credit_sos_button, "field 'sos_button' and method 'go_sos'");
    target.sos_button = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.go_sos();
        }
      });
    view = finder.findRequiredView(source, R.id.home_credit_add_button, "field 'add_button' and method 'go_add'");
    target.add_button = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.go_add();
        }
      });
    // Each cast must match the layout. If the view with this id is not a TextView, the cast throws
    // ClassCastException and the fields after it stay unbound.
    view = finder.findRequiredView(source, R.id.home_credit_relativeLayout_cash, "field 'cash_text'");
    target.cash_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_credit_month_text, "field 'month_text'");
    target.month_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_credit_day_text, "field 'day_text'");
    target.day_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_credit_all_text, "field 'all_text'");
    target.all_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_credit_total_text, "field 'total_text'");
    target.total_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_credit_sos_text, "field 'sos_text'");
    target.sos_text = (TextView) view;
  }

  /**
   * Only the field references are cleared here; the click listeners set in inject stay attached to
   * the views.
   */
  public static void reset(com.pridato.yuns.ui.user.CreditFragment target) {
    target.mToolbar = null;
    target.question_button = null;
    target.repayment_button = null;
    target.detail_button = null;
    target.credit_list_button = null;
    target.sos_button = null;
    target.add_button = null;
    target.cash_text = null;
    target.month_text = null;
    target.day_text = null;
    target.all_text = null;
    target.total_text = null;
    target.sos_text = null;
  }
}
