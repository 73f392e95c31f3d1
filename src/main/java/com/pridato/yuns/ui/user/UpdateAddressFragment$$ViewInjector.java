/*
 * Binds UpdateAddressFragment's view fields to the widgets in its layout and attaches click
 * handlers that call GetLocation and tryAddAddress. Every lookup goes through findRequiredView on
 * the given source, so inject needs the fragment's view to be inflated first. reset nulls the same
 * fields so the fragment no longer holds the views.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class UpdateAddressFragment$$ViewInjector {
  /**
   * Each lookup is required: a missing id makes findRequiredView fail, and the quoted text names
   * the field or method for that error. Each cast must match the widget type in the layout, or a
   * ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.UpdateAddressFragment target, Object source) {
    View view;
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.receiver_text = (TextView) finder.findRequiredView(source, R.id.up_add_address_address_name, "field 'receiver_text'");
    target.mobile_text = (TextView) finder.findRequiredView(source, R.id.up_add_address_address_number, "field 'mobile_text'");
    target.address_text = (EditText) finder.findRequiredView(source, R.id.up_add_address_address_normal, "field 'address_text'");
    target.address_detail_text = (TextView) finder.findRequiredView(source, R.id.up_add_address_address_detail, "field 'address_detail_text'");
    // This view serves as both a field and a click target, so it is kept in view long enough to
    // cast it and to attach the listener.
    view = finder.findRequiredView(source, R.id.up_add_address_address_baidu, "field 'baidu_view' and method 'GetLocation'");
    target.baidu_view = (ImageView) view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // location requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.GetLocation();
      }
    });
    target.checkBox = (CheckBox) finder.findRequiredView(source, R.id.up_add_address_checkbox, "field 'checkBox'");
    // The save button is looked up only to attach tryAddAddress; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.up_add_address_address_save, "method 'tryAddAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.tryAddAddress();
      }
    });
  }

  /**
   * Only the fragment's references are cleared; the click listeners stay on the views.
   */
  public static void reset(com.pridato.yuns.ui.user.UpdateAddressFragment target) {
    target.mToolbar = null;
    target.receiver_text = null;
    target.mobile_text = null;
    target.address_text = null;
    target.address_detail_text = null;
    target.baidu_view = null;
    target.checkBox = null;
  }
}
