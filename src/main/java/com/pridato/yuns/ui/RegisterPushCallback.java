/*
 * Handles the result of Tencent XG push registration. A failure is only logged. On success, a
 * RegisterPushReq carrying the device token is added to the app's Volley queue. The school given
 * here goes to PushTagListener, which tags the device once the server answers.
 */
package com.pridato.yuns.ui;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.RegisterPushReq;
import com.zenlebex.youjia.model.School;

class RegisterPushCallback implements XGIOperateCallback {

  /**
   * 注册失败
   *
   * @param errCode 错误码
   * @param msg     错误信息
   */
  @Override
  public void onFail(Object data, int errCode, String msg) {
    Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
  }

  /**
   * 注册成功
   *
   * @param token 推送token
   */
  @Override
  public void onSuccess(Object token, int flag) {
    Log.d("TPush", "注册成功，设备token为：" + token);
    // 打TAG
    RegisterPushReq req = new RegisterPushReq(token.toString(),
        new PushTagListener(school), new PushTagErrorListener());
    YunsApp.queue().add(req);
  }

  private final YunsStartActivity activity;

  private final School school;

  RegisterPushCallback(YunsStartActivity activity, School school) {
    this.activity = activity;
    this.school = school;
  }
}
