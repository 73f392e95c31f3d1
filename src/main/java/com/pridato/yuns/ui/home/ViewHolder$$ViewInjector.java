/*
 * Binds a holder's title and cover fields to the views with ids title and cover_image found in the
 * source, failing if either is absent; reset sets both fields back to null.
 */
package com.pridato.yuns.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ViewHolder target, Object source) {
        target.titleView = (TextView) finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.coverView = (ImageView) finder.findRequiredView(source, R.id.cover_image, "field 'coverView'");
    }

    public static void reset(ViewHolder target) {
        target.titleView = null;
        target.coverView = null;
    }
}
