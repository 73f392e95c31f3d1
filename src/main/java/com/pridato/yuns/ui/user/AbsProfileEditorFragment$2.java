package com.pridato.yuns.ui.user;

import android.view.View;

/**
 * A plain click starts the same changeAvatar flow, passing the clicked view.
 */
class AbsProfileEditorFragment$2 implements View.OnClickListener {
    final AbsProfileEditorFragment fragment;

    AbsProfileEditorFragment$2(AbsProfileEditorFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.changeAvatar(view);
    }
}
