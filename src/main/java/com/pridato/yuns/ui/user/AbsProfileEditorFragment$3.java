package com.pridato.yuns.ui.user;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.pridato.yuns.R;

class AbsProfileEditorFragment$3 implements PopupMenu.OnMenuItemClickListener {
    final AbsProfileEditorFragment fragment;

    AbsProfileEditorFragment$3(AbsProfileEditorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns true only for the take-photo and pick-picture items. Any other id returns false, so
     * the popup menu treats it as unhandled.
     */
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_take_photo) {
            this.fragment.takePhoto();
        } else if (itemId == R.id.menu_pick_picture) {
            this.fragment.pickPicture();
        } else {
            handled = false;
        }
        return handled;
    }
}
