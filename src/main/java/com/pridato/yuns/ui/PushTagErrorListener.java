/*
 * Receives Volley errors from the push tag request and ignores them, so no tags are set and no
 * version is saved.
 */
package com.pridato.yuns.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PushTagErrorListener implements Response.ErrorListener {
  @Override
  public void onErrorResponse(VolleyError volleyError) {

  }
}
