package com.timetable.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridato.yuns.R;

/**
 * Shows the verification-code image of the academic system. While a new image loads, and after a
 * failure, it shows a hint instead; a tap (when not loading) asks the delegate for a new code.
 */
public class VerifyCodeView extends FrameLayout implements View.OnClickListener {

    public interface VerifyCodeViewDelegate {
        void changeVerifyCode();
    }

    private final ImageView mCodeImage;
    private final TextView mHint;
    private VerifyCodeViewDelegate mDelegate;
    private boolean mLoading = false;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCodeImage = new ImageView(context);
        mCodeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mCodeImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHint = new TextView(context);
        mHint.setGravity(Gravity.CENTER);
        mHint.setText(R.string.vcode_tap_to_load);
        addView(mHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCodeImage.setVisibility(INVISIBLE);
        setOnClickListener(this);
    }

    public void setVerifyCodeViewDelegate(VerifyCodeViewDelegate delegate) {
        mDelegate = delegate;
    }

    public void showLoading() {
        mLoading = true;
        mCodeImage.setVisibility(INVISIBLE);
        mHint.setText(R.string.loading);
        mHint.setVisibility(VISIBLE);
    }

    public void showFailure() {
        mLoading = false;
        mCodeImage.setVisibility(INVISIBLE);
        mHint.setText(R.string.vcode_load_failed);
        mHint.setVisibility(VISIBLE);
    }

    /**
     * A null bitmap (an image that could not be decoded) counts as a failure.
     */
    public void setVerifyCode(Bitmap bitmap) {
        if (bitmap == null) {
            showFailure();
            return;
        }
        mLoading = false;
        mCodeImage.setImageBitmap(bitmap);
        mCodeImage.setVisibility(VISIBLE);
        mHint.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (!mLoading) {
            mDelegate.changeVerifyCode();
        }
    }
}
