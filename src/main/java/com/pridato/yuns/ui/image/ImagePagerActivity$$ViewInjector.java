/*
 * Binds the activity's pager field to the ViewPager with id pager found in the source, failing if
 * it is absent; reset clears the field.
 */
package com.pridato.yuns.ui.image;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ImagePagerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ImagePagerActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = (ViewPager) view;
    }

    public static void reset(ImagePagerActivity target) {
        target.pager = null;
    }
}
