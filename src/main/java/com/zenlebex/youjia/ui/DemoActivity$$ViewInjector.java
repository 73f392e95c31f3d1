/*
 * Binds DemoActivity's view pager and sliding tab layout from a source view by id, and clears both
 * references on reset.
 */
package com.zenlebex.youjia.ui;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.zenlebex.timetable.widget.WeekSlidingTabLayout;
import com.zenlebex.youjia.R;

public class DemoActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, DemoActivity target, Object source) {
        // An optional lookup, so a layout without view_pager leaves the field null instead of
        // failing.
        target.mViewPager = (ViewPager) finder.findOptionalView(source, R.id.view_pager);
        target.mSlidingTabLayout = (WeekSlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout,
                "field 'mSlidingTabLayout'");
    }

    public static void reset(DemoActivity target) {
        target.mViewPager = null;
        target.mSlidingTabLayout = null;
    }
}
