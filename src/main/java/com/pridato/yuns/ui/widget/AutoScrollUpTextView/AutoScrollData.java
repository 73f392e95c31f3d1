/*
 * Lets a ticker view pull the title and info text out of any item type T.
 */
package com.pridato.yuns.ui.widget.AutoScrollUpTextView;

public interface AutoScrollData<T> {
  public String getTextTitle(T t);
  public String getTextInfo(T t);
}
