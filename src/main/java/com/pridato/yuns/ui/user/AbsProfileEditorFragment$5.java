package com.pridato.yuns.ui.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.ui.MyToasts;

class AbsProfileEditorFragment$5 implements Response.ErrorListener {
    final AbsProfileEditorFragment fragment;

    AbsProfileEditorFragment$5(AbsProfileEditorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every network failure is shown through MyToasts, and the fragment's state is left unchanged.
     */
    public void onErrorResponse(VolleyError error) {
        MyToasts.showVollyError(error);
    }
}
