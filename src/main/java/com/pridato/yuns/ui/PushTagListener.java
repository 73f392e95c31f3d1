/*
 * Runs after the push registration request succeeds. It sets push tags for the platform and the
 * app version. When a school is known, it also sets tags for the university, the campus and the
 * enrollment year, and then stores the last updated version.
 */
package com.pridato.yuns.ui;

import com.android.volley.Response;
import com.pridato.yuns.http.response.BaseResult;
import com.pridato.yuns.util.XGPush;
import com.zenlebex.timetable.util.USettings;
import com.zenlebex.youjia.model.School;

import zenlebex.G;

class PushTagListener implements Response.Listener<BaseResult> {

  @Override
  public void onResponse(BaseResult result) {
    XGPush.setTagPlatform();
    XGPush.setTagVersion("4.0.1.15");

    // 设置大学校区,年级
    if (school != null) {
      XGPush.setTagUniversity(school.id);

      if (school.campus != null) {
        XGPush.setTagCampus(school.campus.id);
      }

      XGPush.setTagStartYear(school.enrollYear);
    }

    // 持久化最后更新版本号
    USettings.putInt(G.ctx(), "LastUpdateVersion", 40115);
  }

  private final School school;


  PushTagListener(School school) {
    this.school = school;
  }

}
