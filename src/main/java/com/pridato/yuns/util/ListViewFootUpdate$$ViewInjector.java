/*
 * Binds ListViewFootUpdate's three view fields by id from a source view and wires the footer's
 * click; reset clears them again. The click goes through a debouncing listener and calls
 * onClickLayout and then onClickTextView on the target.
 */
package com.pridato.yuns.util;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class ListViewFootUpdate$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ListViewFootUpdate target, Object source) {
        View view;
        // findRequiredView throws, naming the field and methods, if the id is absent.
        view = finder.findRequiredView(source, R.id.layout, "field 'mLayout', method 'onClickLayout', and method 'onClickTextView'");
        target.mLayout = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.onClickLayout();
                        target.onClickTextView();
                    }
                });
        target.mTextView = (TextView) finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
        target.mLoading = finder.findRequiredView(source, R.id.progressBar, "field 'mLoading'");
    }

    /**
     * After reset mLayout is null, so ListViewFootUpdate.show does nothing.
     */
    public static void reset(ListViewFootUpdate target) {
        target.mLayout = null;
        target.mTextView = null;
        target.mLoading = null;
    }
}
