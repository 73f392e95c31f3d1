/*
 * Stores and reads the login name in a private SharedPreferences file named after the package plus
 * "_preferences", through a lazily created shared instance.
 */
package com.pridato.yuns.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
  private static MyPreference preference = null;
  private SharedPreferences sharedPreference;
  private String packageName = "";

  public MyPreference(Context context) {
    // This is the name Android uses for an app's default shared preferences, so the value lives
    // alongside them.
    packageName = context.getPackageName() + "_preferences";
    sharedPreference = context.getSharedPreferences(packageName ,Context.MODE_PRIVATE) ;
  }

  public static synchronized MyPreference getInstance(Context context) {
    if (preference == null) {
      preference = new  MyPreference(context);
    }
    return preference;
  }

  public void SetLoginName(String  loginName) {
    SharedPreferences.Editor editor = sharedPreference.edit();
    editor.putString("loginName", loginName);
    // commit writes synchronously before returning.
    editor.commit();
  }

  public String  getLoginName() {
    // Returns an empty string when no name was saved.
    return sharedPreference.getString("loginName", "");
  }
}
