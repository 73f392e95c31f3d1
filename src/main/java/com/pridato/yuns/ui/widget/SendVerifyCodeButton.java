/*
 * A button that, when clicked while enabled, disables itself and runs a 120-second countdown in
 * its label, then re-enables with a resend label. Its own click handler is installed through
 * super.setOnClickListener. The public setOnClickListener only stores the caller's listener, which
 * the inner handler calls after starting the countdown. The countdown is a Runnable posted on the
 * view that decrements mCountDown and reposts itself every second until it reaches zero.
 */
package com.pridato.yuns.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pridato.yuns.R;

/**
 * 发送认证码的按钮（倒计时)
 */
public class SendVerifyCodeButton extends Button {

    /**
     * Seconds left; countDown resets it to 120 and the label shows it after each decrement.
     */
    int mCountDown = 120;
    View.OnClickListener mOnClickListener;
    private final View.OnClickListener mInnerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disabled clicks are logged and dropped, so the caller's listener runs only when a
            // countdown starts.
            if (!isEnabled()) {
                Log.w("Strange", "diabled");
            } else {
                countDown();

                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        }
    };

    public SendVerifyCodeButton(Context context) {
        super(context);
        init(context);
    }

    public SendVerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendVerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SendVerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    final String coutDownText(int i) {
        return getContext().getString(R.string.send_verify_code_count_down, i);
    }

    private void init(Context context) {
        // Goes through super because this class's setOnClickListener only stores the outer
        // listener and would not register the inner one.
        super.setOnClickListener(mInnerOnClickListener);
    }

    public void countDown() {
        setEnabled(false);
        mCountDown = 120;
        // post runs the first tick right away, so the label shows 119 at once, 1 about 118 s
        // later, and the resend text about 119 s after the click.
        post(mCountDownRunnable);
    }

    final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDown--;
            if (mCountDown == 0) {
                removeCallbacks(mCountDownRunnable);
                setEnabled(true);
                setText(R.string.resend_verify_code);
            } else {
                // While not zero, the next second is scheduled before the label is updated.
                postDelayed(mCountDownRunnable, 1000);
                setText(coutDownText(mCountDown));
            }
        }
    };

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Stores the listener instead of registering it, so the inner listener stays attached and
        // decides when this one runs.
        this.mOnClickListener = onClickListener;
    }
}
