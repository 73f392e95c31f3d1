package com.pridato.yuns.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pridato.yuns.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 头像（可点击更换）
 * A round avatar image with a small camera mark in its corner. While the view is enabled a tap
 * asks the listener to change the avatar and the mark is shown; disabled, it is a plain picture.
 */
public class AvatarView extends FrameLayout {

    /**
     * Called with this view when the user taps the enabled avatar.
     */
    public interface OnChangeAvatarListener {
        void onChangeAvatar(View avatarView);
    }

    private CircleImageView mImageView;
    private ImageView mChangeMarkView;
    private OnChangeAvatarListener mOnChangeAvatarListener;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CircleImageView(context);
        mImageView.setImageResource(R.drawable.up_default_avatar);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int markSize = (int) (24 * getResources().getDisplayMetrics().density);
        mChangeMarkView = new ImageView(context);
        mChangeMarkView.setImageResource(android.R.drawable.ic_menu_camera);
        addView(mChangeMarkView, new LayoutParams(markSize, markSize, Gravity.RIGHT | Gravity.BOTTOM));
        mChangeMarkView.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);

        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && mOnChangeAvatarListener != null) {
                    mOnChangeAvatarListener.onChangeAvatar(AvatarView.this);
                }
            }
        });
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setOnChangeAvatarListener(OnChangeAvatarListener listener) {
        mOnChangeAvatarListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mChangeMarkView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
