package com.pridato.yuns.ui;

import com.zenlebex.timetable.model.AcademicAuthInfo;
import com.zenlebex.timetable.ui.edu.GetAcademicAuthInfoActivity;

/**
 * Imports the subjects, exams or scores (extra "target", a Targets name) from the school's
 * academic system. The login form is GetAcademicAuthInfoActivity's; once the user has entered it,
 * the import runs here instead of handing the info back, and the screen closes when the import
 * succeeded.
 */
public class UpImportActivity extends GetAcademicAuthInfoActivity {

    @Override
    public void refresh(AcademicAuthInfo authInfo) {
        mLogin.doRefresh(this, authInfo);
    }
}
