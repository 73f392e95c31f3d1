package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pridato.yuns.barcode.CaptureActivity;
import com.pridato.yuns.util.ChangePageEvent;
import com.zenlebex.timetable.ui.exam.ExamActivity;
import com.zenlebex.timetable.ui.score.ScoreActivity;
import com.zenlebex.timetable.ui.subject.Subjectv2Activty;

import de.greenrobot.event.EventBus;

import zenlebex.ui.Toasts;

/**
 * The JavaScript bridge of the web screens, added to their web views as "Youjia". Each method
 * hands a page's request to the screen the page is shown in. The methods are called on the web
 * view's JavaScript thread, so whatever touches the screen runs on its UI thread. The web-stack
 * methods (addEvent, setTag, clearStack, popToTag, replaceWebStack, loadUrl) act only on a
 * WebAppActivityV3.
 */
public class WebappInterface {

    /**
     * A screen whose title and menus a page can set.
     */
    public interface HasPageConfig {
        /**
         * @param json the page options, e.g. {"title":…,"tag":…,"menus":[{"name","url","key"}]}
         */
        void updatePageConfig(String json);
    }

    private final Activity mActivity;

    public WebappInterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens a native module of the timetable: "subject", "exam" or "score".
     */
    public static void enterModule(Activity activity, String module) {
        Class<?> target;
        if ("subject".equals(module)) {
            target = Subjectv2Activty.class;
        } else if ("exam".equals(module)) {
            target = ExamActivity.class;
        } else if ("score".equals(module)) {
            target = ScoreActivity.class;
        } else {
            Toasts.showFailure("此模块暂不支持");
            return;
        }
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Sets the title, tag and menus of the screen from the page's options. The screens post their
     * view changes to the UI thread themselves.
     */
    @JavascriptInterface
    public void updatePageConfig(String json) {
        if (mActivity instanceof HasPageConfig) {
            ((HasPageConfig) mActivity).updatePageConfig(json);
        }
    }

    /**
     * Opens url in a new web page on top of this one. options are the new page's options (see
     * updatePageConfig). The new page's result (refresh, clear_stack, dest_tag, replace_web_stack,
     * events) comes back to this screen under request code 1002.
     */
    @JavascriptInterface
    public void openPage(final String url, final String options) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, WebAppActivityV3.class);
                intent.putExtra("resUrl", url);
                intent.putExtra("options", options);
                mActivity.startActivityForResult(intent, 1002);
            }
        });
    }

    /**
     * Adds an event to the page's result, for the pages below it.
     */
    @JavascriptInterface
    public void addEvent(final String event) {
        if (mActivity instanceof WebAppActivityV3) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebAppActivityV3) mActivity).addEvent(event);
                }
            });
        }
    }

    /**
     * Names this page, so that a page above it can return here with popToTag.
     */
    @JavascriptInterface
    public void setTag(final String tag) {
        if (mActivity instanceof WebAppActivityV3) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebAppActivityV3) mActivity).setTag(tag);
                }
            });
        }
    }

    /**
     * Closes this page and every web page below it.
     */
    @JavascriptInterface
    public void clearStack() {
        if (mActivity instanceof WebAppActivityV3) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebAppActivityV3) mActivity).clearStack();
                }
            });
        }
    }

    /**
     * Closes the web pages above the one whose tag is tag.
     */
    @JavascriptInterface
    public void popToTag(final String tag) {
        if (mActivity instanceof WebAppActivityV3) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebAppActivityV3) mActivity).popToTag(tag);
                }
            });
        }
    }

    /**
     * Replaces the web pages by new ones: pages is {"pages":[{"url":…, options…}, …]}, which the
     * home screen opens in order once the current pages are closed.
     */
    @JavascriptInterface
    public void replaceWebStack(final String pages) {
        if (mActivity instanceof WebAppActivityV3) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebAppActivityV3) mActivity).replaceWebStackBy(pages);
                }
            });
        }
    }

    /**
     * Loads url (or runs a javascript: url) in this page.
     */
    @JavascriptInterface
    public void loadUrl(final String url) {
        if (mActivity instanceof WebAppActivityV3) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebAppActivityV3) mActivity).loadUrl(url);
                }
            });
        }
    }

    /**
     * Goes back as the Back key does: in the page's history first, then to the previous screen.
     */
    @JavascriptInterface
    public void back() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.onBackPressed();
            }
        });
    }

    /**
     * Opens a native module, see enterModule(Activity, String).
     */
    @JavascriptInterface
    public void enterModule(final String module) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enterModule(mActivity, module);
            }
        });
    }

    /**
     * Shares a picture of the page: the whole page when wholepage is true, else what the screen
     * shows. The web screens do it on receiving the event.
     */
    @JavascriptInterface
    public void shareWithCapture(boolean wholepage, String title, String description) {
        EventBus.getDefault().post(new ShareWithCaptureEvent(wholepage, title, description));
    }

    /**
     * Switches the home screen to the tab named pageName ("兼职" opens the job page when there is
     * no such tab).
     */
    @JavascriptInterface
    public void changePage(String pageName) {
        ChangePageEvent event = new ChangePageEvent();
        event.pageName = pageName;
        EventBus.getDefault().post(event);
    }

    /**
     * Scans a QR code. The screen gets the text as "SCAN_RESULT" under request code 1 and opens
     * web links in a new page.
     */
    @JavascriptInterface
    public void scan() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, CaptureActivity.class);
                intent.setAction("com.pridato.yuns.barcode.SCAN");
                mActivity.startActivityForResult(intent, 1);
            }
        });
    }
}
