/*
 * Tests the older HomeActivity against the local backend: the server's banners and the page a
 * banner opens with the token, each grid tile's screen plus the blank last tile's toast, welcome
 * pages shown only once, and the QR scan path. started drains the intents home starts when it is
 * created, so later reads of started activities see only the test's clicks. scan encodes the text
 * as a real QR bitmap with ZXing, hands it to CaptureActivity as the camera's answer, then passes
 * CaptureActivity's result back to home.
 */
package com.pridato.yuns.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.TestBackend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pridato.yuns.R;
import com.pridato.yuns.barcode.CaptureActivity;
import com.pridato.yuns.ui.HomeBannerDetailActivity;
import com.pridato.yuns.ui.UpImportActivity;
import com.pridato.yuns.ui.WelcomePageActivity;
import com.pridato.yuns.ui.chinamobile.ChinaMobileActivity;
import com.pridato.yuns.ui.topic.TopicActivity;
import com.pridato.yuns.ui.topic.TopicListActivity;
import com.zenlebex.youjia.ui.webapp.WebAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The older home shows the server's banners (a banner opens its page with the token) and each tile opens its screen. */
    @Test
    public void showsTheServersBannersAndEachTileOpensItsScreen() throws Exception {
        TestBackend.signedInUser();
        HomeActivity home = started();
        ViewPager covers = (ViewPager) home.findViewById(R.id.view_pager);
        // The banner adapter is set only after the backend answers, so the test waits for it.
        TestBackend.idleUntil(() -> covers.getAdapter() != null);
        assertEquals(2, covers.getAdapter().getCount());
        View cover = covers.getChildAt(0);
        assertEquals("新生季", ((TextView) cover.findViewById(R.id.title)).getText().toString());
        cover.performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeBannerDetailActivity.class.getName(), banner.getComponent().getClassName());
        // The port is matched as any digits because it is whatever the local backend started on;
        // the token is one or more word characters.
        assertTrue(banner.getStringExtra("resUrl").matches("http://127\\.0\\.0\\.1:\\d+/web/home_school\\?token=\\w+"));

        // Timetable, exams and scores first import from the school's system; the blank tile opens nothing.
        Class<?>[] screens = {UpImportActivity.class, UpImportActivity.class, UpImportActivity.class, WebAppActivity.class,
                ChinaMobileActivity.class, TopicListActivity.class};
        GridView tiles = (GridView) home.findViewById(R.id.gridView);
        // The grid has one tile more than the screens listed; the extra last tile is the blank
        // one.
        assertEquals(screens.length + 1, tiles.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Position and id are both i; no row view is needed to trigger the click listener.
            tiles.performItemClick(null, i, i);
            Intent tile = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), tile.getComponent().getClassName());
            // Building each started screen from its intent shows the tile opens a screen that sets
            // up and is shown.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), tile).setup().get();
            assertTrue(screen.getWindow().getDecorView().isShown());
        }
        tiles.performItemClick(null, screens.length, screens.length);
        assertEquals("此模块暂不支持", ShadowToast.getTextOfLatestToast());
    }

    /** The welcome pages show until their OK button on the last page is pressed, then no more. */
    @Test
    public void welcomePagesShowOnce() throws Exception {
        TestBackend.signedInUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomePageActivity.class.getName(), intent.getComponent().getClassName());
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class, intent).setup().get();
        ((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(1);
        welcome.findViewById(R.id.btn_ok).performClick();
        assertTrue(welcome.isFinishing());

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Every intent the second home starts is drained and checked, so any welcome page among
        // them fails the test.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(WelcomePageActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** A scanned weixin link is refused with a hint; a scanned topic link opens that topic. */
    @Test
    public void scannedWeixinAndTopicLinksGoWhereTheCodeSendsThem() throws Exception {
        TestBackend.signedInUser();
        HomeActivity home = started();
        scan(home, "http://weixin.qq.com/r/abc");
        assertEquals("暂不支持处理微信相关Url，请用微信扫描。\n扫描结果：http://weixin.qq.com/r/abc", ShadowToast.getTextOfLatestToast());

        scan(home, "http://mobile.campus.example/topic/share/1.html");
        // The topic screen is started through the application, so its intent is read from there.
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // The TopicID extra carries the numeric part of the link, 1.
        assertEquals(1, topic.getIntExtra("TopicID", 0));
    }

    /** The home, once its welcome pages are out of the way. */
    static HomeActivity started() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The empty loop body only takes started intents off the queue.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    /** Presses scan, lets the camera hand CaptureActivity a picture of the QR code, and hands its answer back to home. */
    static void scan(HomeActivity home, String text) throws Exception {
        // Settling first lets requests home started on creation come back before the scan begins.
        TestBackend.settle(100);
        home.findViewById(R.id.button_scan).performClick();
        // Home starts the capture screen for a result, and that request's intent is used below to
        // deliver the answer.
        ShadowActivity.IntentForResult toCapture = shadowOf(home).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        // On creation the capture screen asks the camera for a picture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Each set module of the 200 by 200 matrix becomes a black pixel and every other
                // pixel white.
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The bitmap is returned under the "data" extra, where an image-capture answer carries its
        // picture.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // Decoding the picture finishes the capture screen, which leaves its result code and
        // intent behind.
        assertTrue(capture.isFinishing());
        // Passing the capture screen's result code and intent on stands in for the system
        // delivering its result to home.
        shadowOf(home).receiveResult(toCapture.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }
}
