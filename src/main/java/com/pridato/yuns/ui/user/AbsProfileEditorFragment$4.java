package com.pridato.yuns.ui.user;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Toasts;

/**
 * Keeps the submitted gender and names so they are saved locally only after the server reports
 * success.
 */
class AbsProfileEditorFragment$4 implements Response.Listener<JSONObject> {
    final AbsProfileEditorFragment fragment;
    final int gender;
    final String username;
    final String realname;

    AbsProfileEditorFragment$4(AbsProfileEditorFragment fragment, int i, String str, String str2) {
        this.fragment = fragment;
        this.gender = i;
        this.username = str;
        this.realname = str2;
    }

    /**
     * A missing "result" or "error_desc" key throws JSONException, which is only printed; the user
     * then sees no message.
     */
    public void onResponse(JSONObject json) {
        try {
            if (json.getBoolean("result")) {
                this.fragment.saveUserUpdate(this.gender, this.username, this.realname);
                this.fragment.updateUserSuccess();
            } else {
                Toasts.show(json.getString("error_desc"), 5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
