/*
 * Connects an AddressFragment to its views: inject finds the add button, toolbar and list in the
 * source through the finder and routes button clicks to addAddress, while reset nulls the two view
 * fields so the fragment stops holding those views.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

/**
 * Binds AddressFragment's toolbar and list and wires the add button.
 */
public class AddressFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.AddressFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source; the string names the member
    // in that error message.
    view = finder.findRequiredView(source, R.id.up_address_add_button, "method 'addAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.addAddress();
      }
    });
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.listView = (ListView) finder.findRequiredView(source, R.id.address_list, "field 'listView'");
  }

  public static void reset(com.pridato.yuns.ui.user.AddressFragment target) {
    target.mToolbar = null;
    target.listView = null;
  }
}
