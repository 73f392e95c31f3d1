/*
 * Swaps the share icon between a pressed image and a gray image as the share button is pressed and
 * released, acting only on views whose id is shareButton.
 */
package com.pridato.yuns.ui.topic;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pridato.yuns.R;

public class ShareButtonOnTouchListener implements View.OnTouchListener {

	private ImageView mButtonIcon;

	public ShareButtonOnTouchListener(ImageView buttonIcon) {
		mButtonIcon = buttonIcon;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.shareButton) {
			if (mButtonIcon != null) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					mButtonIcon.setImageResource(R.drawable.up_share_gray);
				}
				if (action == MotionEvent.ACTION_DOWN) {
					mButtonIcon.setImageResource(R.drawable.up_share);
				}
			}

		}

		// Returning false leaves the event unconsumed, so the view's click listener still runs.
		return false;
	}

}
