/*
 * Fills a SosFragment's view fields by looking up each layout id in the given source through the
 * ButterKnife finder, and attaches click handlers so the agreement text calls showEua and the
 * order button calls add_order. inject must run before the fragment touches any of these fields.
 * reset sets the fields back to null and leaves the click handlers in place. The last argument of
 * each lookup names the field or method, and it is used in the message when the id cannot be
 * found.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

/**
 * Pairs with the fragment: the fields it writes are package-private in SosFragment and live in the
 * same package.
 */
public class SosFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SosFragment target, Object source) {
    target.seekBar_gold = (SeekBar) finder.findRequiredView(source, R.id.SeekBar_gold, "field 'seekBar_gold'");
    target.seekBar_month = (SeekBar) finder.findRequiredView(source, R.id.SeekBar_month, "field 'seekBar_month'");
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.gold_text = (TextView) finder.findRequiredView(source, R.id.sos_gold_text, "field 'gold_text'");
    target.month_text = (TextView) finder.findRequiredView(source, R.id.sos_month_text, "field 'month_text'");
    target.cash_mid = (TextView) finder.findRequiredView(source, R.id.sos_cash_mid, "field 'cash_mid'");
    target.cash_max = (TextView) finder.findRequiredView(source, R.id.sos_cash_max, "field 'cash_max'");
    target.month_min = (TextView) finder.findRequiredView(source, R.id.sos_month_min, "field 'month_min'");
    target.month_max = (TextView) finder.findRequiredView(source, R.id.sos_month_max, "field 'month_max'");
    target.cash_total = (TextView) finder.findRequiredView(source, R.id.sos_cash_total, "field 'cash_total'");
    target.time_total = (TextView) finder.findRequiredView(source, R.id.sos_time_total, "field 'time_total'");
    // One local holds each view that needs a click handler, whether or not it also fills a field.
    View view;
    view = finder.findRequiredView(source, R.id.sos_xieyi, "field 'sos_xieyi' and method 'showEua'");
    target.sos_xieyi = (TextView) view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a quick double tap
    // does not open the agreement dialog twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
         @Override public void doClick(
           View p0
         ) {
           target.showEua();
         }
       });
    target.sos_free_time = (TextView) finder.findRequiredView(source, R.id.sos_free_time, "field 'sos_free_time'");
    target.sos_free_time_detail = (TextView) finder.findRequiredView(source, R.id.sos_free_time_detail, "field 'sos_free_time_detail'");
    target.sos_checkbox = (CheckBox) finder.findRequiredView(source, R.id.sos_checkbox, "field 'sos_checkbox'");
    // The order button has no field in the fragment, only a handler, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.credit_add_order_button, "method 'add_order'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
         @Override public void doClick(
           View p0
         ) {
           target.add_order();
         }
       });
  }

  /**
   * Clears every field inject assigned, so the fragment no longer holds views of a destroyed
   * layout.
   */
  public static void reset(SosFragment target) {
    target.seekBar_gold = null;
    target.seekBar_month = null;
    target.mToolbar = null;
    target.gold_text = null;
    target.month_text = null;
    target.cash_mid = null;
    target.cash_max = null;
    target.month_min = null;
    target.month_max = null;
    target.cash_total = null;
    target.time_total = null;
    target.sos_xieyi = null;
    target.sos_free_time = null;
    target.sos_free_time_detail = null;
    target.sos_checkbox = null;
  }
}
