package com.pridato.yuns.ui.user;

import android.view.View;

import com.pridato.yuns.ui.widget.AvatarView;

/**
 * Forwards an avatar-change event from the AvatarView to the fragment's changeAvatar.
 */
class AbsProfileEditorFragment$1 implements AvatarView.OnChangeAvatarListener {
    final AbsProfileEditorFragment fragment;

    AbsProfileEditorFragment$1(AbsProfileEditorFragment fragment) {
        this.fragment = fragment;
    }

    public void onChangeAvatar(View avatarView) {
        this.fragment.changeAvatar(avatarView);
    }
}
