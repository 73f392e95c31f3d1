package com.zenlebex.timetable.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.youjia.model.Login;

/**
 * Base of every screen. It gives the screen mContext and the signed-in user (mLogin), sends a
 * screen that is not public to the login screen when nobody is signed in, and handles the
 * home-as-up button of the action bar.
 */
public class BaseActivity extends ActionBarActivity {

    protected Context mContext;

    protected LoginBase mLogin;

    /** Whether enableHomeAsUp/disableHomeAsUp was called, and with which value. */
    private boolean mHomeAsUpRequested;

    private boolean mHomeAsUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLogin = Login.getLogin(getApplicationContext());
        if (!isPublic() && mLogin.noUser()) {
            startActivity(new Intent(this, TimeTableApp.appConfig().loginActivity()));
            finish();
        }
    }

    /** A public screen can be used without signing in. Screens are private unless they say so. */
    protected boolean isPublic() {
        return false;
    }

    /**
     * Shows the "up" arrow. A screen may call this before it installs its Toolbar; the arrow is
     * then shown as soon as the action bar exists.
     */
    protected void enableHomeAsUp() {
        setHomeAsUp(true);
    }

    protected void disableHomeAsUp() {
        setHomeAsUp(false);
    }

    private void setHomeAsUp(boolean enabled) {
        mHomeAsUpRequested = true;
        mHomeAsUp = enabled;
        applyHomeAsUp();
    }

    private void applyHomeAsUp() {
        if (!mHomeAsUpRequested) {
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(mHomeAsUp);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        applyHomeAsUp();
    }

    /** The "up" arrow closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
