/*
 * Swaps the comment button's icon while the button is held, showing the active drawable on press
 * and the gray one on release or cancel.
 */
package com.pridato.yuns.ui.topic;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pridato.yuns.R;

public class CommentButtonOnTouchListener implements View.OnTouchListener {

    private ImageView mButtonIcon;

    public CommentButtonOnTouchListener(ImageView button) {
        mButtonIcon = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.commentButton) {

            if (mButtonIcon != null) {
                int action = event.getAction();

                // Cancel is handled like release so the icon returns to gray when the gesture is
                // taken away.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mButtonIcon.setImageResource(R.drawable.up_comment_gray);
                }

                if(action == MotionEvent.ACTION_DOWN)
                    mButtonIcon.setImageResource(R.drawable.up_comment);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
