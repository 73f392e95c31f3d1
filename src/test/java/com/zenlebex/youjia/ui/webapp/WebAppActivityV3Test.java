package com.zenlebex.youjia.ui.webapp;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAppActivityV3Test {

    @Test
    public void spike() throws Exception {
        TestBackend.signedInUser();
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        TestBackend.settle(2000);
        System.out.println("SPIKE started: " + shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.module_button_3).performClick();
        TestBackend.settle(500);
        WebView wv = (WebView) home.findViewById(R.id.webview);
        System.out.println("SPIKE wv " + wv);
        if (wv != null) {
            ShadowWebView s = shadowOf(wv);
            System.out.println("SPIKE url " + s.getLastLoadedUrl() + " headers " + s.getLastAdditionalHttpHeaders());
            System.out.println("SPIKE cookie " + CookieManager.getInstance().getCookie(s.getLastLoadedUrl()));
        }
    }
}
