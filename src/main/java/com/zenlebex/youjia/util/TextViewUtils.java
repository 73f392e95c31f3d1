package com.zenlebex.youjia.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

/**
 * TextView helpers.
 */
public class TextViewUtils {

    /**
     * Shows the password in clear text, or masks it again. An input keeps its cursor at the end.
     */
    public static void showPassword(TextView textView, boolean show) {
        textView.setTransformationMethod(show
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(textView.length());
        }
    }
}
