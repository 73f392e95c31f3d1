/*
 * Serializable holder for one scrolling ticker item: a title string and an info string.
 */
package com.pridato.yuns.ui.widget.AutoScrollUpTextView;

import java.io.Serializable;

public class AdvertisementObject implements Serializable {
  public String title;
  public String info;
}
