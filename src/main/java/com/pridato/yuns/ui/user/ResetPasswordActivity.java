/*
 * Reuses the registration screen in password-reset mode by returning true from isResetPassword,
 * and enables the up arrow in the action bar.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

public class ResetPasswordActivity extends RegisterActivityV3 {
    @Override
    public boolean isResetPassword() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
