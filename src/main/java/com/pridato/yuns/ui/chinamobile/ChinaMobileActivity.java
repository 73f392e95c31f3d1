/*
 * Shows the China Mobile web page inside WebAppActivity and keeps the screen in portrait.
 */
package com.pridato.yuns.ui.chinamobile;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.pridato.yuns.app.Api;
import com.zenlebex.youjia.ui.webapp.WebAppActivity;

public class ChinaMobileActivity extends WebAppActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  @Override
  protected String getResUrl() {
    // Supplies the page address that the base class asks for through getResUrl. To change the
    // page, change Api rather than this class.
    return Api.getChinaMobilePageUrl();
  }

}
