/*
 * Preference screen loaded from R.xml.preferences. It keeps list preference summaries in step with
 * their chosen entries and turns taps on four keyed preferences into actions: an update check,
 * going to mark the app, sharing the app, and logging out. onCreate fills summaries recursively,
 * registers for shared preference changes and attaches the click listener; onDestroy unregisters.
 * Logout queues a server logout request, clears the local login and restarts at the start activity
 * in a new task.
 */
package com.pridato.yuns.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.LogoutReq;
import com.pridato.yuns.http.response.BaseResult;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.YunsStartActivity;
import com.zenlebex.timetable.util.Names;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.util.ActivityUtils;

import zenlebex.ui.Toasts;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Application context taken in onCreate; used for toasts, the login store and the start
     * intent, where no activity is required.
     */
    private Context mContext;
    private void checkUpdate() {
        Toasts.showShort(mContext, "正在检查更新");
        // The listener is set before forcing the check, so this callback receives its result. No
        // update or a timeout each show a toast; any other status only logs the returned version,
        // path and update notes.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateStatus == UpdateStatus.No) {
                    Toasts.showSuccess("已经是最新版本了");
                } else if (updateStatus == UpdateStatus.Timeout) {
                    Toasts.showFailure("网络丢了");
                } else {
                    Log.i("SettingsFragment", "UpdateResponse " + updateInfo.version + "," + updateInfo.path + ","
                            + updateInfo.updateLog);
                }
            }
        });
        UmengUpdateAgent.forceUpdate(getActivity());
    }


    /**
     * Walks the tree depth first: a group recurses into each child and a leaf gets its summary
     * updated. A screen holding a category with two list preferences ends with both lists
     * summarised.
     */
    private void initSummary(Preference p) {
        if (p instanceof PreferenceGroup) {
            PreferenceGroup pGrp = (PreferenceGroup) p;
            for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
                initSummary(pGrp.getPreference(i));
            }
        } else {
            updatePrefSummary(p);
        }
    }

    private void logout() {
        // The server request is queued before the local login is cleared; its callbacks run later,
        // after the activity has finished.
        reqLogout();
        Login.getLogin(mContext).logout();
        Intent intent = new Intent(mContext, YunsStartActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; together they empty the current
        // task so the start activity is left as its only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    private void reqLogout() {
        // Success is only logged; failures show a Volley error toast.
        LogoutReq req = new LogoutReq(new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                Log.i("SettingsFragment", "Success logouted out");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToasts.showVolleyError(error);
            }
        });
        YunsApp.queue().add(req);
    }


    private void setupOnPreferenceClickListener() {
        // Keys with no preference on this screen are skipped by the null check below, so the XML
        // may omit any of them.
        CharSequence[] clickPreferenceKeysToMapOnClickListener = {
                "pref_update",
                Names.Pref.MARK,
                Names.Pref.SHARE_TO_FRIEND,
                "pref_logout",
        };
        for (CharSequence key : clickPreferenceKeysToMapOnClickListener) {
            Preference preference = findPreference(key);
            if (preference != null) {
                preference.setOnPreferenceClickListener(this);
            }
        }

    }

    private void shareToFriend() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String shareToFriendTitle = getString(R.string.share_app_to_friend_title);
        String shareToFriendText = getString(R.string.share_app_to_friend_text);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, shareToFriendTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareToFriendText);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareToFriendTitle);
        // Wrapping in a chooser shows the app picker on every share instead of reusing a
        // remembered default.
        intent = Intent.createChooser(intent, shareToFriendTitle);
        startActivity(intent);
    }

    private void updatePrefSummary(Preference p) {
        // Only list preferences get a summary, set to the label of the chosen entry rather than
        // its stored value. A null from findPreference also fails this test and is ignored.
        if (p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            p.setSummary(listPref.getEntry());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addPreferencesFromResource has to come before initSummary and the click setup, which
        // look preferences up by key.
        mContext = getActivity().getApplicationContext();
        addPreferencesFromResource(R.xml.preferences);
        initSummary(getPreferenceScreen());
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        setupOnPreferenceClickListener();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate so later changes no longer reach this fragment.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // Returning true marks the click handled; unknown keys return false so default handling
        // applies.
        if ("pref_update".equals(key)) {
            checkUpdate();
        } else if (Names.Pref.MARK.equals(key)) {
            ActivityUtils.goMark(getActivity());
        } else if (Names.Pref.SHARE_TO_FRIEND.equals(key)) {
            shareToFriend();
        } else if ("pref_logout".equals(key)) {
            logout();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Any key that changes in these shared preferences arrives here, including one with no
        // preference on this screen. findPreference then returns null, which updatePrefSummary
        // ignores.
        Preference pref = findPreference(key);
        updatePrefSummary(pref);
    }


}
