/*
 * Web app screen whose options menu can gain items at runtime, each tied to a URL. addMenuItem
 * records title to URL in urlMap and posts a message. UpdateMenuHandler, built around the menu in
 * onCreateOptionsMenu, adds the titled item when it handles that message. Selecting an item looks
 * its title up in the map and opens a new WebAppActivity with that URL as resUrl. addMenuItem does
 * nothing until onCreateOptionsMenu has run.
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

/**
 * 动态扩展Menu Item
 */
public class ShopActivity extends WebAppActivity {

	private UpdateMenuHandler handler = null;

	/**
	 * Keyed by menu title, so a title already present is never added again.
	 */
	private final Map<String, String> urlMap = Collections.synchronizedMap(new HashMap<String, String>());

	private static class UpdateMenuHandler extends Handler {
		/**
		 * Menu id唯一生成器
		 */
		private int             mMenuItemId = 1;
		/**
		 * Weak reference, so the handler does not keep the menu alive; once it is cleared,
		 * messages are ignored.
		 */
		private WeakReference<Menu> mMenu         = null;

		public UpdateMenuHandler(Menu menu) {
			mMenu = new WeakReference<Menu>(menu);
		}

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1 && mMenu != null && mMenu.get() != null) {
				try {
					Bundle bundle = msg.getData();
					String itemTitle = bundle.getString("ItemTitle");
					if(!TextUtils.isEmpty(itemTitle)) {
						// Ids start at 1 and go up by one per added item. The id is also the order
						// value, so items appear in the order they were added.
						int tmpId = mMenuItemId;
						mMenuItemId++;
						mMenu.get().add(Menu.FIRST, tmpId, tmpId, itemTitle);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 扩展Menu
	 * 
	 * @param title
	 */
	public void addMenuItem(String title, String url) {
		// Drops the call before the menu exists, and drops a title that is already mapped, so no
		// duplicate items are added.
		if(handler == null || urlMap.get(title) != null) {
			return;
		}

		// 缓存
		urlMap.put(title, url);

		// 更新Menu
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("ItemTitle", title);
		bundle.putString("URL", url);
		msg.setData(bundle);
		// The menu is changed from the handler, which runs on the looper of the thread that
		// created it in onCreateOptionsMenu.
		handler.sendMessage(msg);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Each call replaces the handler, so later items go to the newest menu, and the id counter
		// restarts at 1.
		handler = new UpdateMenuHandler(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		CharSequence title = item.getTitle();
		// Items without a mapped URL fall through to the superclass only.
		String url = urlMap.get(title);
		if(!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, WebAppActivity.class);
			intent.putExtra("resUrl", url);
			this.startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}
}
