/*
 * Web page screen that adds nothing to WebAppActivity's behaviour.
 */
package com.pridato.yuns.ui;

import com.zenlebex.youjia.ui.webapp.WebAppActivity;

public class HomeBannerDetailActivity extends WebAppActivity {
}
