/*
 * Shows the introduction layout and makes its toolbar the host activity's action bar, with an up
 * indicator and no title.
 */
package com.pridato.yuns.ui.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseFragment;

public class IntroduceFragment extends BaseFragment {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.up_introduce_fragment, container, false);
        // The toolbar has to be bound here before it can be installed as the action bar below.
        ButterKnife.inject(this,view);

        ((ActionBarActivity)getActivity()).setSupportActionBar(mToolbar);
        // Both casts require the host to be an ActionBarActivity; the action bar read back here
        // wraps the toolbar that was just set.
        final ActionBar supportActionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        supportActionBar.setDisplayShowTitleEnabled(false);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
