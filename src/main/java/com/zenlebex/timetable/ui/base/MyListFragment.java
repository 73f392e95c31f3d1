package com.zenlebex.timetable.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.pridato.yuns.R;

import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.youjia.model.Login;

/**
 * A ListFragment with the same mContext (the host activity) and mLogin (the signed-in user) as
 * BaseFragment, set when the fragment is attached.
 */
public class MyListFragment extends ListFragment {

    protected Context mContext;

    public LoginBase mLogin;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mLogin = Login.getLogin(activity.getApplicationContext());
    }

    /** Opaque and taking the taps: a screen may add a list over another (EnrollmentActivity's steps). */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.white);
        view.setClickable(true);
    }
}
