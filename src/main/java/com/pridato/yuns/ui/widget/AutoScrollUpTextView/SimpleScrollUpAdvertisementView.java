/*
 * Concrete ticker for AdvertisementObject items: it fixes the row height at 40 dp and shows each
 * item's title and info fields unchanged. Each constructor passes straight to the base class.
 */
package com.pridato.yuns.ui.widget.AutoScrollUpTextView;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleScrollUpAdvertisementView extends BaseAutoScrollUpTextView<AdvertisementObject> {
  public SimpleScrollUpAdvertisementView(Context context) {
    super(context);
  }

  public SimpleScrollUpAdvertisementView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SimpleScrollUpAdvertisementView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected int getAdertisementHeight() {
    // Sets both the title height and the scroll step; e.g. at density 3.0 that is 120 px.
    return 40;
  }

  @Override
  public String getTextTitle(AdvertisementObject advertisementObject) {
    // The field is returned as is, and the base view passes it straight to setText.
    return advertisementObject.title;
  }

  @Override
  public String getTextInfo(AdvertisementObject advertisementObject) {
    return advertisementObject.info;
  }
}
