/*
 * Binds the three views of an UpSubjectDayFragment by resource id: inject looks up the list, the
 * empty view and the no-account view through the ButterKnife finder, which fails when a view is
 * missing, and reset nulls the same fields.
 */
package com.pridato.yuns.ui.subject;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class UpSubjectDayFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.subject.UpSubjectDayFragment target, Object source) {
        target._listView = (ListView) finder.findRequiredView(source, R.id.list, "field '_listView'");
        target._emptyView = finder.findRequiredView(source, R.id.empty, "field '_emptyView'");
        target._emptyNoAccountView = finder.findRequiredView(source, R.id.empty_view_for_noaccount, "field '_emptyNoAccountView'");
    }

    public static void reset(com.pridato.yuns.ui.subject.UpSubjectDayFragment target) {
        target._listView = null;
        target._emptyView = null;
        target._emptyNoAccountView = null;
    }
}
