/*
 * Opens and hosts MessageFragment; the static helper builds the launch intent and can mark the
 * activity as kept out of history.
 */
package com.pridato.yuns.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class MessageActivity extends BaseActivity {
    private MessageFragment messageFragment;
    /**
     * When noHistory is set, setFlags replaces all other flags with FLAG_ACTIVITY_NO_HISTORY, so
     * the activity leaves the back stack once the user navigates away.
     */
    public static void startMessageActivity(Activity activity, Context context, boolean noHistory) {
        Intent intent = new Intent(context, MessageActivity.class);
        if (noHistory) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_message_activity);

        // On recreation the fragment manager restores the old fragment, but messageFragment is not
        // reassigned and stays null.
        if (savedInstanceState == null) {
            messageFragment = new MessageFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, messageFragment)
                    .commit();
        }
    }
}
