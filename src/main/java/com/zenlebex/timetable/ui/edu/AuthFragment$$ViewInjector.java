/*
 * Wires the refresh button in AuthFragment's view to attemptRefresh through a
 * DebouncingOnClickListener, which drops repeated taps in quick succession; findRequiredView fails
 * if the button is absent.
 */
package com.zenlebex.timetable.ui.edu;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class AuthFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.zenlebex.timetable.ui.edu.AuthFragment target, Object source) {
        finder.findRequiredView(source, R.id.btn_refresh, "method 'attemptRefresh'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.attemptRefresh();
            }
        });
    }
    /**
     * Nothing to clear, since no view fields are bound here.
     */
    public static void reset(com.zenlebex.timetable.ui.edu.AuthFragment target) {
    }
}
