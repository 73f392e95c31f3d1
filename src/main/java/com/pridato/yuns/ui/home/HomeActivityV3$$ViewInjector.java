/*
 * Puts views found by resource id into the fields of HomeActivityV3, and later clears them. inject
 * looks each view up through a ButterKnife Finder and stores it, with a cast wherever the field's
 * type is narrower than View; reset sets the same 36 fields back to null. The fields form five
 * numbered slots, each with a nav layout, a container, a button, a plain and a selected image, a
 * name label and an unread counter, plus one tab layout. inject needs the views to exist already,
 * and reset undoes it.
 */
package com.pridato.yuns.ui.home;

import com.pridato.yuns.R;

/**
   * Binds and clears the views of {@link HomeActivityV3}.
   */
public class HomeActivityV3$$ViewInjector {
    /**
     * finder decides how source is searched. With findRequiredView, a missing id fails at once
     * with an exception that names the field given in the third argument. Assignments run in
     * order, so a failure leaves the earlier fields set and the later ones untouched.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, final com.pridato.yuns.ui.home.HomeActivityV3 target, Object source) {
      // Kept as a plain View, so any view type with this id is accepted here.
      target.mTabLayout = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
      // The cast throws ClassCastException if the layout puts this id on something that is not a
      // FrameLayout. The same holds for every cast line below.
      target.mNavModuleLayout1 = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.nav_module_layout_1, "field 'mNavModuleLayout1'");
      target.mNavModuleLayout2 = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.nav_module_layout_2, "field 'mNavModuleLayout2'");
      target.mNavModuleLayout3 = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.nav_module_layout_3, "field 'mNavModuleLayout3'");
      target.mNavModuleLayout4 = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.nav_module_layout_4, "field 'mNavModuleLayout4'");
      target.mNavModuleLayout5 = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.nav_module_layout_5, "field 'mNavModuleLayout5'");
      // Containers and buttons stay typed as View, like the tab layout, so their layout types can
      // change without touching this code.
      target.mViewContainer1 = finder.findRequiredView(source, R.id.view_container_1, "field 'mViewContainer1'");
      target.mViewContainer2 = finder.findRequiredView(source, R.id.view_container_2, "field 'mViewContainer2'");
      target.mViewContainer3 = finder.findRequiredView(source, R.id.view_container_3, "field 'mViewContainer3'");
      target.mViewContainer4 = finder.findRequiredView(source, R.id.view_container_4, "field 'mViewContainer4'");
      target.mViewContainer5 = finder.findRequiredView(source, R.id.view_container_5, "field 'mViewContainer5'");
      target.mModuleButton1 = finder.findRequiredView(source, R.id.module_button_1, "field 'mModuleButton1'");
      target.mModuleButton2 = finder.findRequiredView(source, R.id.module_button_2, "field 'mModuleButton2'");
      target.mModuleButton3 = finder.findRequiredView(source, R.id.module_button_3, "field 'mModuleButton3'");
      target.mModuleButton4 = finder.findRequiredView(source, R.id.module_button_4, "field 'mModuleButton4'");
      target.mModuleButton5 = finder.findRequiredView(source, R.id.module_button_5, "field 'mModuleButton5'");
      // Slot n's plain image, selected image, name and counter all use ids ending in the same
      // digit n. Adding a sixth slot means a matching id in each group here and a matching null in
      // reset.
      target.mModuleImage1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_image_1, "field 'mModuleImage1'");
      target.mModuleImage2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_image_2, "field 'mModuleImage2'");
      target.mModuleImage3 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_image_3, "field 'mModuleImage3'");
      target.mModuleImage4 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_image_4, "field 'mModuleImage4'");
      target.mModuleImage5 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_image_5, "field 'mModuleImage5'");
      target.mModuleSelectedImage1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_selected_image_1, "field 'mModuleSelectedImage1'");
      target.mModuleSelectedImage2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_selected_image_2, "field 'mModuleSelectedImage2'");
      target.mModuleSelectedImage3 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_selected_image_3, "field 'mModuleSelectedImage3'");
      target.mModuleSelectedImage4 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_selected_image_4, "field 'mModuleSelectedImage4'");
      target.mModuleSelectedImage5 = (android.widget.ImageView) finder.findRequiredView(source, R.id.module_selected_image_5, "field 'mModuleSelectedImage5'");
      target.mModuleName1 = (android.widget.TextView) finder.findRequiredView(source, R.id.module_name_1, "field 'mModuleName1'");
      target.mModuleName2 = (android.widget.TextView) finder.findRequiredView(source, R.id.module_name_2, "field 'mModuleName2'");
      target.mModuleName3 = (android.widget.TextView) finder.findRequiredView(source, R.id.module_name_3, "field 'mModuleName3'");
      target.mModuleName4 = (android.widget.TextView) finder.findRequiredView(source, R.id.module_name_4, "field 'mModuleName4'");
      target.mModuleName5 = (android.widget.TextView) finder.findRequiredView(source, R.id.module_name_5, "field 'mModuleName5'");
      // These labels are only bound here; nothing in this code sets their text.
      target.mUnreadCountView1 = (android.widget.TextView) finder.findRequiredView(source, R.id.unread_count_view_1, "field 'mUnreadCountView1'");
      target.mUnreadCountView2 = (android.widget.TextView) finder.findRequiredView(source, R.id.unread_count_view_2, "field 'mUnreadCountView2'");
      // Slot 4 is bound before slot 3. Each lookup is independent, so the order only changes which
      // missing id is reported first.
      target.mUnreadCountView4 = (android.widget.TextView) finder.findRequiredView(source, R.id.unread_count_view_4, "field 'mUnreadCountView4'");
      target.mUnreadCountView3 = (android.widget.TextView) finder.findRequiredView(source, R.id.unread_count_view_3, "field 'mUnreadCountView3'");
      target.mUnreadCountView5 = (android.widget.TextView) finder.findRequiredView(source, R.id.unread_count_view_5, "field 'mUnreadCountView5'");
    }

    /**
     * Only drops the references held by target; the views themselves are not altered. It reads
     * nothing, so calling it twice, or without a prior successful inject, just leaves the fields
     * null.
     */
    public static void reset(com.pridato.yuns.ui.home.HomeActivityV3 target) {
      target.mTabLayout = null;
      target.mNavModuleLayout1 = null;
      target.mNavModuleLayout2 = null;
      target.mNavModuleLayout3 = null;
      target.mNavModuleLayout4 = null;
      target.mNavModuleLayout5 = null;
      target.mViewContainer1 = null;
      target.mViewContainer2 = null;
      target.mViewContainer3 = null;
      target.mViewContainer4 = null;
      target.mViewContainer5 = null;
      target.mModuleButton1 = null;
      target.mModuleButton2 = null;
      target.mModuleButton3 = null;
      target.mModuleButton4 = null;
      target.mModuleButton5 = null;
      target.mModuleImage1 = null;
      target.mModuleImage2 = null;
      target.mModuleImage3 = null;
      target.mModuleImage4 = null;
      target.mModuleImage5 = null;
      target.mModuleSelectedImage1 = null;
      target.mModuleSelectedImage2 = null;
      target.mModuleSelectedImage3 = null;
      target.mModuleSelectedImage4 = null;
      target.mModuleSelectedImage5 = null;
      target.mModuleName1 = null;
      target.mModuleName2 = null;
      target.mModuleName3 = null;
      target.mModuleName4 = null;
      target.mModuleName5 = null;
      target.mUnreadCountView1 = null;
      target.mUnreadCountView2 = null;
      // Mirrors the slot 4 before slot 3 order of inject; the order of clearing has no effect.
      target.mUnreadCountView4 = null;
      target.mUnreadCountView3 = null;
      target.mUnreadCountView5 = null;
    }
  }
