/*
 * Connects AddAddressFragment to its layout. inject finds each view by id in the source, stores
 * seven of them in fields and wires two click handlers: the location icon calls GetLocation and
 * the save button calls tryAddAddress. reset nulls the same seven fields, and the click listeners
 * stay attached to the views themselves.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddAddressFragment$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails at once with the quoted description naming the
   * field or method it was meant for.
   */
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.AddAddressFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_add_address_address_name, "field 'name_text'");
    target.name_text = (TextView)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_add_address_address_number, "field 'number_text'");
    target.number_text = (TextView)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_add_address_address_normal, "field 'address_text'");
    target.address_text = (TextView)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_add_address_address_detail, "field 'address_detail_text'");
    target.address_detail_text = (TextView)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_add_address_address_baidu, "field 'baidu_view' and method 'GetLocation'");
    target.baidu_view = (ImageView)view;
    // The debouncing listener lets one click through and ignores further clicks until the main
    // thread has moved on, so a fast double tap asks for the location only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.GetLocation();
        }
      });
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_add_address_checkbox, "field 'checkBox'");
    target.checkBox = (CheckBox)view;
    // The save button has no field, only a listener, which is why reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_add_address_address_save, "method 'tryAddAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tryAddAddress()
          ;
        }
      });
  }

  public static void reset(com.pridato.yuns.ui.user.AddAddressFragment target) {
    target.mToolbar = null;
    target.name_text = null;
    target.number_text = null;
    target.address_text = null;
    target.address_detail_text = null;
    target.baidu_view = null;
    target.checkBox = null;
  }
}
