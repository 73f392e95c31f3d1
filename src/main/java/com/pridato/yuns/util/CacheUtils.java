/*
 * A lazily created single instance of a PreferenceBase named "CacheUtils" for reading and writing
 * cached ints and strings. save writes pending changes by handing the base class's editor to its
 * apply.
 */
package com.pridato.yuns.util;

import android.content.Context;

import com.zenlebex.timetable.model.PreferenceBase;

public class CacheUtils extends PreferenceBase {

  public CacheUtils(Context context) {
    super(context, "CacheUtils");
  }

  private static CacheUtils instance = null;
  public static CacheUtils getInstance(Context context) {
    // The first caller's context builds the instance, and later contexts are ignored.
    if(instance == null) instance = new CacheUtils(context);

    return instance;
  }

  /**
   * These overrides pass their arguments straight through to PreferenceBase.
   */
  @Override
  public int getInt(String key, int defValue) {
    return super.getInt(key, defValue);
  }

  @Override
  public String getString(String key, String defValue) {
    return super.getString(key, defValue);
  }

  @Override
  public void putInt(String key, int value) {
    super.putInt(key, value);
  }

  @Override
  public void putString(String key, String value) {
    super.putString(key, value);
  }

  public void save() {
    apply(editor());
  }
}
