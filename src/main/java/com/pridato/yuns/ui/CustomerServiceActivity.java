/*
 * Contact screen with two actions that the generated injector wires after the layout is inflated:
 * qq opens a chat through a custom URI scheme, and telephone shows a dialog with the service
 * number that can pass it to the dialer.
 */
package com.pridato.yuns.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class CustomerServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_customer_service_activity);
        ButterKnife.inject(this);
    }

    public void qq() {
        String qq = getResources().getText(R.string.service_qq).toString();

        // The service id read from resources becomes the uin query value of the chat URI.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

        // If no installed app handles the URI, startActivity throws ActivityNotFoundException; it
        // is caught here and a long toast asks the user to install the chat app.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            Toasts.showLong("请先安装QQ");
        }
    }

    public void telephone() {
        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
        titleView.setText(R.string.service_number);
        titleView.setTextSize(20f);
        titleView.setTextColor(getResources().getColor(R.color.black_text));

        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setCancelable(true)
                .setView(titleView)
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +getResources().getString(R.string.service_number)));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // The click still dismisses the dialog, so nothing else is needed.
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }
}
