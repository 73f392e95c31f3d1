/*
 * Connects SchoolInfoFragment to the views of its inflated layout. inject looks up each view by
 * resource id in source, casts it to the field's type and stores it in the fragment's
 * package-private field. reset clears the same fields. ButterKnife.inject, called from
 * SchoolInfoFragment.onCreateView, reaches inject, so those fields stay null until the layout has
 * been inflated.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class SchoolInfoFragment$$ViewInjector {
    /**
     * Each lookup is required, so an id that is absent from the layout fails here, and the quoted
     * field name appears in the error. A view of a different type than the field fails at the
     * cast.
     */
    public static void inject(ButterKnife.Finder finder, final SchoolInfoFragment target, Object source) {
        View view;
        // The five "Real" views receive fixed labels from bindView. The matching m-prefixed views
        // below receive the values from the server.
        view = finder.findRequiredView(source, R.id.school_username_real_view, "field 'usernameRealView'");
        target.usernameRealView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_name_real_view, "field 'schoolNameRealView'");
        target.schoolNameRealView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_collage_real_view, "field 'schoolCollageRealView'");
        target.schoolCollageRealView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_major_real_view, "field 'schoolMajorRealView'");
        target.schoolMajorRealView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_year_real_view, "field 'schoolYearRealView'");
        target.schoolYearRealView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_username_view, "field 'mSchoolUsernameView'");
        target.mSchoolUsernameView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_name_view, "field 'mSchoolNameView'");
        target.mSchoolNameView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_collage_view, "field 'mSchoolCollageView'");
        target.mSchoolCollageView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_major_view, "field 'mSchoolMajorView'");
        target.mSchoolMajorView = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_year_view, "field 'mSchoolYearView'");
        target.mSchoolYearView = (TextView) view;
        view = finder.findRequiredView(source, R.id.user_school_no, "field 'mUserSchoolNo'");
        target.mUserSchoolNo = (TextView) view;
        view = finder.findRequiredView(source, R.id.school_campus_view, "field 'mSchoolCampusView'");
        target.mSchoolCampusView = (TextView) view;
        // The RelativeLayout is the whole edit row whose visibility isEditEnrollment toggles. The
        // button inside it gets the click listener.
        view = finder.findRequiredView(source, R.id.up_school_edit_enrollment_view, "field 'mGoEditEnrollmentView'");
        target.mGoEditEnrollmentView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.up_school_edit_enrollment_button, "field 'mGoEditEnrollmentButton'");
        target.mGoEditEnrollmentButton = (Button) view;
        view = finder.findRequiredView(source, R.id.go_edit_campus_button, "field 'mGoEditCampusButton'");
        target.mGoEditCampusButton = (Button) view;
        // The fragment hands this toolbar to setSupportActionBar, so the layout must contain
        // R.id.toolbar.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
    }

    /**
     * Nulls all sixteen fields that inject set, so the fragment no longer references the views.
     * Any use of a field afterwards throws until inject runs again.
     */
    public static void reset(SchoolInfoFragment target) {
        target.usernameRealView = null;
        target.schoolNameRealView = null;
        target.schoolCollageRealView = null;
        target.schoolMajorRealView = null;
        target.schoolYearRealView = null;
        target.mSchoolUsernameView = null;
        target.mSchoolNameView = null;
        target.mSchoolCollageView = null;
        target.mSchoolMajorView = null;
        target.mSchoolYearView = null;
        target.mUserSchoolNo = null;
        target.mSchoolCampusView = null;
        target.mGoEditEnrollmentView = null;
        target.mGoEditEnrollmentButton = null;
        target.mGoEditCampusButton = null;
        target.mToolbar = null;
    }
}
