package com.zenlebex.timetable.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.youjia.model.Login;

/**
 * Base of the screens' fragments: mContext is the host activity and mLogin the signed-in user,
 * both set when the fragment is attached.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    public LoginBase mLogin;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mLogin = Login.getLogin(activity.getApplicationContext());
    }
}
