/*
 * Home screen box of five buttons, each opening a web-based feature. Subject, exam and results go
 * through WebappInterface.enterModule with a module name. The club and CET pages start
 * WebAppActivityV3 directly, with a URL from Api and a title. onCreateView inflates the layout,
 * injects the views and then installs the toolbar as the hosting activity's action bar.
 */
package com.pridato.yuns.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;
import com.zenlebex.youjia.ui.webapp.WebappInterface;

public class BoxFragment extends BaseFragment {

    @InjectView(R.id.toolbar) Toolbar mToolbar;

    private LayoutInflater mInflater;

    @OnClick(R.id.home_subject_button) void subject() {
        WebappInterface.enterModule(getActivity(), "subject");
    }

    @OnClick(R.id.home_group_button) void group() {
        // Unlike the module buttons, this passes a concrete page URL from Api in the resUrl extra,
        // along with the title extra.
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getClubUrl());
        intent.putExtra("title", "社团");
        startActivity(intent);
    }

    @OnClick(R.id.home_exam_button) void exam() {
        WebappInterface.enterModule(getActivity(), "exam");
    }

    @OnClick(R.id.home_result_button) void result() {
        WebappInterface.enterModule(getActivity(), "score");
    }

    @OnClick(R.id.home_cet_button) void cet() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getCetUrl());
        intent.putExtra("title", "cet");
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.up_home_box_fragment, container, false);
        // Injection must come before setSupportActionBar, because mToolbar is null until
        // ButterKnife fills it.
        ButterKnife.inject(this, view);
        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        // The casts here and just above assume the host is an ActionBarActivity; any other host
        // throws ClassCastException.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        // Hides the activity title, leaving the custom up indicator set above.
        actionBar.setDisplayShowTitleEnabled(false);
        return view;
    }
}
