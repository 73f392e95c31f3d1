/*
 * Web screen whose options menu grows at runtime: addMenuItem records a title-to-URL pair and
 * posts a message, the handler then adds a menu item with that title, and selecting the item opens
 * the recorded URL in a new WebAppActivity. Items can only be added once onCreateOptionsMenu has
 * created the handler; earlier calls are dropped.
 */
package com.pridato.yuns.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.zenlebex.youjia.ui.webapp.WebAppActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LoanActivity extends WebAppActivity {
    private static class UpdateMenuHandler extends Handler {
        /**
         * Held weakly so that a pending message does not keep the menu alive.
         */
        private WeakReference<Menu> mMenu = null;
        /**
         * Next id and order: the first added item gets id 1 and order 1, the second gets id 2.
         */
        private int mMenuItemId = 1;

        @Override
        public void handleMessage(Message msg) {

            // Ignores other message codes, and does nothing once the menu has been collected.
            if (msg.what != 1 || mMenu == null || mMenu.get() == null)
                return;
            try {
                String itemTitle = msg.getData().getString("ItemTitle");
                if (!TextUtils.isEmpty(itemTitle)) {

                    mMenu.get().add(Menu.FIRST, mMenuItemId, mMenuItemId++, itemTitle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public UpdateMenuHandler(Menu menu) {
            super();
            mMenu = new WeakReference<>(menu);
        }
    }

    private UpdateMenuHandler handler = null;

    @Override
    public void addMenuItem(String itemTitle, String url) {
        // A title already in the map is skipped, so each title appears only once.
        if (handler != null && urlMap.get(itemTitle) == null) {
            urlMap.put(itemTitle, url);
            Message msg = new Message();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putString("ItemTitle", itemTitle);
            data.putString("URL", url);
            msg.setData(data);
            // The handler was created in onCreateOptionsMenu on the main thread, so the menu is
            // changed there even when this method runs on another thread.
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The synchronized wrapper serializes puts and lookups made from different threads.
     */
    private final Map<String, String> urlMap = Collections.synchronizedMap(new HashMap<String, String>());

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        handler = new UpdateMenuHandler(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final CharSequence title = item.getTitle();
        // Items without a recorded URL open nothing, and every selection still reaches the
        // superclass.
        String url = urlMap.get(title);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebAppActivity.class);
            intent.putExtra("resUrl", url);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
