package com.zenlebex.timetable.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ListFragment;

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
}
