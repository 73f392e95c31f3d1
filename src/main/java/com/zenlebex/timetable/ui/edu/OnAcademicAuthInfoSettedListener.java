package com.zenlebex.timetable.ui.edu;

import com.zenlebex.timetable.model.AcademicAuthInfo;

/**
 * Implemented by the activity that hosts AuthFragment; it receives the academic-system login the
 * user entered.
 */
public interface OnAcademicAuthInfoSettedListener {
    void refresh(AcademicAuthInfo authInfo);
}
