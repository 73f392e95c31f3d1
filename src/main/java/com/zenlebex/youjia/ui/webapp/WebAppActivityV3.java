/*
 * Hosts a web page in a WebAppFragment and lets the page drive the native screen through a JSON
 * options string that sets the title, a tag naming this screen, the menus and a refresh flag for
 * the caller. Options come from the launching intent when the menu is first built, and later
 * through updatePageConfig. Menu changes are queued as messages to UpdateMenuHandler, which edits
 * the Menu on the thread that built it. A menu tap either opens a nested WebAppActivityV3 for
 * request 1002 or calls onMenuEventKey in the page. Nested screens answer through the shared
 * mResultIntent with event lists and clear_stack, dest_tag or replace tags, so each parent in a
 * chain can finish in turn.
 */
package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.youjia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import zenlebex.ui.Toasts;

public class WebAppActivityV3 extends BaseActivity implements
        WebappInterface.HasPageConfig {

    WebAppFragment mWebAppFragment;
    private Menu mMenu;
    UpdateMenuHandler mUpdateMenuHandler = null;
    /**
     * Maps a menu title to the URL it opens. HandleOptions fills it, onOptionsItemSelected reads
     * it and clearMenu empties it; mKeyMap below does the same for titles that call a page
     * function instead.
     */
    final Map<String, String> mUrlMap = Collections.synchronizedMap(new HashMap<String, String>());
    final Map<String, String> mKeyMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * One result intent is reused for the whole life of the screen, so extras put in earlier
     * (refresh, event list, tags) stay in it and reach the caller together with later ones.
     */
    Intent mResultIntent = new Intent();

    private String mWebViewTag = "NoTag";
    /**
     * Events raised here or reported by nested screens build up in this list, which is sent on to
     * the caller.
     */
    private ArrayList<String> mEventList = new ArrayList<String>();
    private String amount = "";
    private String month = "";
    private String service_amount = "";
    private String prerepayment = "";

    // 客户端用于存储的Tag
    public void setTag(String tag) {
        // Compared with dest_tag in onActivityResult to decide whether a popToTag request stops at
        // this screen.
        mWebViewTag = tag;
    }

    // 解析参数设定页面内容
    private WebAppFragment.OnOptionsHandler mOnOptionsHandler = new WebAppFragment.OnOptionsHandler() {
        @Override
        public void HandleOptions(String options) {
            // The literal text "undefined" is treated the same as no options.
            if (TextUtils.isEmpty(options) || "undefined".equals(options)) {
                return;
            }
            try {
                JSONObject optionObject = JSON
                        .parseObject(options);
                if (optionObject.containsKey("title")) {
                    final String title = optionObject
                            .getString("title");
                    // The title goes to the fragment, so the change is posted to the UI thread.
                    WebAppActivityV3.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebAppActivityV3.this.setTitle(title);
                        }
                    });
                }
                if (optionObject.containsKey("tag")) {
                    String tag = optionObject.getString("tag");
                    setTag(tag);
                }
                if (optionObject.containsKey("menus")) {
                    // clearMenu queues its clear message before the add messages below, and the
                    // handler runs messages in order, so the old items are gone before the new
                    // ones appear.
                    clearMenu();
                    mUpdateMenuHandler.resetItemId();
                    JSONArray menuArray = optionObject.getJSONArray("menus");
                    for (Object obj : menuArray) {
                        try {
                            final JSONObject menuObject = (JSONObject) obj;
                            final String name = menuObject.getString("name");
                            final String url = menuObject.getString("url");
                            final String key = menuObject.getString("key");
                            // A single menu entry is shown as the fragment's action item instead
                            // of a menu row; break leaves the loop, so neither map is filled for
                            // it.
                            if (menuArray.size() == 1) {
                                WebAppActivityV3.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebAppFragment.showActionItem(name,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // A URL wins over a key, the same order
                                                        // onOptionsItemSelected uses.
                                                        if (!TextUtils.isEmpty(url)) {
                                                            Intent intent = new Intent(
                                                                    WebAppActivityV3.this,
                                                                    WebAppActivityV3.class);
                                                            intent.putExtra(
                                                                    "title",
                                                                    name);
                                                            intent.putExtra(
                                                                    "resUrl",
                                                                    url);
                                                            WebAppActivityV3.this
                                                                    .startActivityForResult(
                                                                            intent,
                                                                            1002);
                                                        } else if (!TextUtils
                                                                .isEmpty(key)) {
                                                            mWebAppFragment
                                                                    .loadUrl("javascript:onMenuEventKey('"
                                                                            + jsString(key)
                                                                            + "');");
                                                        }
                                                    }
                                                });
                                    }
                                });
                                break;
                            }
                            if (!TextUtils.isEmpty(url)) {
                                addMenuItem(name, 0);
                                // The first URL seen for a name is kept. For menus
                                // [{name:"A",url:"u1"},{name:"A",url:"u2"}], two rows titled A are
                                // added and both open u1.
                                if (mUrlMap.get(name) == null) {
                                    mUrlMap.put(name, url);
                                }
                            } else if (!TextUtils.isEmpty(key)) {
                                addMenuItem(name, 0);
                                if (mKeyMap.get(name) == null) {
                                    mKeyMap.put(name, key);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Stored in the result so the caller's 1002 branch can read "refresh" and reload
                // its page once this screen closes.
                if (optionObject.containsKey("up_refresh")) {
                    boolean isToRefresh = optionObject.getBoolean("up_refresh");
                    mResultIntent.putExtra("refresh", isToRefresh);
                    setResult(Activity.RESULT_OK, mResultIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected boolean isPublic() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getText(R.string.loading));
        enableHomeAsUp();
        mWebAppFragment = new WebAppFragment();
        Bundle p = new Bundle();
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("title")))
            p.putString("title", this.getIntent().getStringExtra("title"));
        p.putString("url", this.getIntent().getStringExtra("resUrl"));
        // The SOS_ values are copied unchanged from the launching intent into the fragment's
        // arguments.
        p.putString("SOS_AMOUNT", this.getIntent().getStringExtra("SOS_AMOUNT"));
        p.putString("SOS_MONTH", this.getIntent().getStringExtra("SOS_MONTH"));
        p.putString("SOS_SERVICE", this.getIntent().getStringExtra("SOS_SERVICE"));
        p.putString("SOS_PREREPAYMENT", this.getIntent().getStringExtra("SOS_PREREPAYMENT"));
        mWebAppFragment.setArguments(p);
        mWebAppFragment.setOnOptionsHandler(mOnOptionsHandler);

        // On first creation the new fragment is added. After recreation the framework has already
        // restored the old one, so that instance replaces the one built above and gets the options
        // handler again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, mWebAppFragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof WebAppFragment) {
            mWebAppFragment = (WebAppFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            mWebAppFragment.setOnOptionsHandler(mOnOptionsHandler);
        }
    }

    /**
     * The page's own bar, which the fragment has made by now, is the action bar: the menus go
     * there, and the title stays in the bar's own title view.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_web));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * A Handler built with no Looper runs on the thread that creates it, which is
     * onCreateOptionsMenu here, so all menu edits happen there. what 1 adds one item and what 2
     * clears the menu; the Menu is held weakly, so the handler does not keep it alive.
     */
    static class UpdateMenuHandler extends Handler {
        private int mMenuItemId = 1;
        private WeakReference<Menu> mMenu = null;

        public UpdateMenuHandler(Menu menu) {
            mMenu = new WeakReference<Menu>(menu);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mMenu == null || mMenu.get() == null) {
                    return;
                }
                try {
                    String itemTitle = msg.getData().getString("ItemTitle");
                    if (TextUtils.isEmpty(itemTitle)) {
                        return;
                    }
                    // Ids count up from 1 and double as the order value, so items appear in the
                    // order they were added: after a clear, three adds get ids 1, 2 and 3.
                    int itemId = mMenuItemId++;
                    // arg1 is used as the show-as-action flag. addMenuItem's callers pass 0, which
                    // is SHOW_AS_ACTION_NEVER, so these items go to the overflow menu.
                    mMenu.get().add(1, itemId,
                            itemId, itemTitle)
                            .setShowAsAction(msg.arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                mMenuItemId = 1;
                try {
                    mMenu.get().clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void resetItemId() {
            mMenuItemId = 1;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The handler only exists from here on, so until the menu is first created, addMenuItem
        // and clearMenu queue nothing. The intent's options are parsed here for that reason.
        mMenu = menu;
        mUpdateMenuHandler = new UpdateMenuHandler(menu);

        mOnOptionsHandler.HandleOptions(this.getIntent().getStringExtra(
                "options"));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * asIcon becomes the item's show-as-action flags. The item shows up only once the handler
     * processes the message.
     */
    protected void addMenuItem(String name, int asIcon) {
        if (mUpdateMenuHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = asIcon;
        Bundle bd = new Bundle();
        bd.putString("ItemTitle", name);
        msg.setData(bd);
        mUpdateMenuHandler.sendMessage(msg);
    }

    /**
     * The maps are emptied at once, but the menu rows go only when the queued message is handled.
     */
    protected void clearMenu() {
        mUrlMap.clear();
        mKeyMap.clear();
        if (mUpdateMenuHandler != null) {
            Message msg = new Message();
            msg.what = 2;
            mUpdateMenuHandler.sendMessage(msg);
        }
    }


    /**
     * Each event is appended and the whole list is put back into the shared result, so the caller
     * gets every event so far.
     */
    public void addEvent(String e) {
        mEventList.add(e);
        mResultIntent.putStringArrayListExtra("RESULT_INTENT_EVENT_LIST",
                mEventList);
        setResult(Activity.RESULT_OK, mResultIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen at once, unlike Back, which first walks back through the web
        // history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            CharSequence title = item.getTitle();
            // Items are matched by their title, so a title found in mUrlMap opens a nested page
            // for request 1002, and one found in mKeyMap calls onMenuEventKey with the escaped
            // key.
            String url = mUrlMap.get(title);
            String key = mKeyMap.get(title);
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this, WebAppActivityV3.class);
                intent.putExtra("title", title);
                intent.putExtra("resUrl", url);
                this.startActivityForResult(intent, 1002);
            } else if (!TextUtils.isEmpty(key)) {
                mWebAppFragment.loadUrl("javascript:onMenuEventKey('" + jsString(key)
                        + "');");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        WebView webview = mWebAppFragment.getWebview();
        // While the web view has history, Back goes back a page and drops the current page's
        // menus. They stay empty unless the page sends its options again.
        if (webview.canGoBack()) {
            clearMenu();
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Events a nested screen reports are added to this screen's list and passed up, so they
        // reach every screen below it in the chain.
        if (intent != null) {
            ArrayList<String> eventlist = intent
                    .getStringArrayListExtra("RESULT_INTENT_EVENT_LIST");
            if (eventlist != null && !eventlist.isEmpty()) {
                mEventList.addAll(eventlist);
                mResultIntent.putStringArrayListExtra("RESULT_INTENT_EVENT_LIST",
                        mEventList);
                setResult(Activity.RESULT_OK, mResultIntent);

                // Each new event is also handed to this page through onYoujiaEvent, escaped by
                // jsString.
                for (String e : eventlist) {
                    mWebAppFragment.loadUrl("javascript:onYoujiaEvent('" + jsString(e)
                            + "');");
                }
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 carries a scan result. An http or https link opens a new screen
                // without waiting for a result, except weixin links, which only show a toast. Any
                // other text also shows a toast.
                case 1:
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    if (contents == null) {
                        break;
                    }
                    if (contents.startsWith("http://")
                            || contents.startsWith("https://")) {
                        if (contents.startsWith("http://weixin.qq.com/r/")) {
                            Toasts.showLong("暂不支持处理微信相关Url，请用微信扫描。\n扫描结果："
                                    + contents);
                            return;
                        }
                        Intent newIntent = new Intent(this,
                                WebAppActivityV3.class);
                        newIntent.putExtra("resUrl", contents);
                        this.startActivity(newIntent);
                        return;
                    } else {
                        Toasts.showLong("暂不支持处理此数据。\n扫描结果："
                                + contents);
                    }
                    break;
                case 1002:
                    if (intent != null) {
                        // clear_stack makes this screen set the same flag and finish, so every
                        // screen in the chain closes one after another.
                        if (intent.getBooleanExtra("clear_stack", false)) {
                            clearStack();
                            return;
                        }
                        String dstTag = intent.getStringExtra("dest_tag");
                        if (dstTag != null) {
                            // A tag naming some other screen finishes this one with the same tag.
                            // For screens A(tag "home") → B → C, C's popToTag("home") closes B,
                            // and A sees its own tag and stays open.
                            if (!dstTag.equals(mWebViewTag)) {
                                popToTag(dstTag);
                                return;
                            }
                        }
                        // The key is spelled exactly as replaceWebStackBy writes it. A non-empty
                        // value makes this screen finish with the same tag, which closes the chain
                        // in the same way as clear_stack.
                        String replaceTag = intent
                                .getStringExtra("replace_web_stack ");
                        if (!TextUtils.isEmpty(replaceTag)) {
                            replaceWebStackBy(replaceTag);
                            return;
                        }
                        boolean refresh = intent.getBooleanExtra("refresh",
                                false);
                        if (refresh) {
                            mWebAppFragment.refreshPage();
                        }
                    }
            }
        }

        // file chooser result
        if (requestCode == 1001) {
            try {
                String dataString = null;
                // The data string stays null when no intent comes back, and the fragment receives
                // that null.
                if (intent != null) {
                    dataString = intent.getDataString();
                }
                mWebAppFragment.onReceiveFileChooserResult(dataString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 1003) {
            // For request 1003, result code 1 reloads the page and 0 (RESULT_CANCELED) closes the
            // screen. Any other code does nothing.
            if (resultCode == 1) {
                mWebAppFragment.refreshPage();
            } else if(resultCode==0){
                finish();
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mWebAppFragment != null) {
            mWebAppFragment.setTitle(title);
        }
    }

    /**
     * Finishes with clear_stack set, which makes the caller's 1002 branch finish too.
     */
    public void clearStack() {
        mResultIntent.putExtra("clear_stack", true);
        this.setResult(Activity.RESULT_OK, mResultIntent);
        finish();
    }

    /**
     * Finishes with dest_tag set. Each caller whose tag differs finishes in turn until the screen
     * with that tag.
     */
    public void popToTag(String tag) {
        mResultIntent.putExtra("dest_tag", tag);
        this.setResult(Activity.RESULT_OK, mResultIntent);
        finish();
    }

    /**
     * Finishes with the replace tag set, which each caller's 1002 branch passes on by finishing as
     * well.
     */
    public void replaceWebStackBy(String tag) {
        mResultIntent.putExtra("replace_web_stack ", tag);
        this.setResult(Activity.RESULT_OK, mResultIntent);
        finish();
    }

    public void loadUrl(String url) {
        mWebAppFragment.loadUrl(url);
    }

    private static String jsString(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void updatePageConfig(String options) {
        mOnOptionsHandler.HandleOptions(options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the menu key is consumed
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
