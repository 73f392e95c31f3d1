/*
 * Shows the exam list screen. It reads two launch flags from the starting intent, sets the exam
 * layout, and puts the toolbar in place as the action bar with an up arrow and no title. It adds
 * an ExamListFragment to the container only on first creation.
 */
package com.zenlebex.timetable.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class ExamActivity extends BaseActivity {

    private boolean isFromNotification, isFromWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isFromNotification = intent.getBooleanExtra("is_from_notification", false);
        isFromWidget = intent.getBooleanExtra("is_from_widget", false);

        setContentView(R.layout.exam_v3);
        // Set up the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);

        // A non-null saved state means the fragment manager restores the earlier fragment itself,
        // so adding another here would stack a second list.
        if (savedInstanceState == null) {
            ExamListFragment fragment = new ExamListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }


    }


}
