/*
 * Binds every view of the home fragment's layout to its fields, and can clear them again. inject
 * looks up each id in the inflated source through the ButterKnife finder, casts the view to the
 * field's declared type and stores it straight into the target, so every field it writes must be
 * reachable from this package. reset undoes the same set of assignments by setting them to null.
 * inject must run after the layout is inflated and before any code reads the fields; reset is for
 * when those views should no longer be held.
 */
package com.pridato.yuns.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.widget.AutoScrollUpTextView.SimpleScrollUpAdvertisementView;

/**
 * Holds only static methods and no state, so the same calls serve any number of fragment
 * instances. Each assignment is independent of the others, so their order carries no meaning
 * beyond following the field list.
 */
public class HomeIndexFragment$$ViewInjector {
  /**
   * Walks the ids one at a time. The first id not found in source makes findRequiredView throw,
   * naming the field taken from the description string, and every field after it stays unassigned.
   * A view that is found but has the wrong class makes the cast throw ClassCastException instead.
   * source is the root view the fragment inflated in onCreateView, and finder decides how that
   * root is searched.
   */
  public static void inject(ButterKnife.Finder finder, final HomeIndexFragment target, Object source) {
    // One scratch variable is reused for every lookup. The assignment right after each lookup
    // consumes its value, so nothing carries over from one pair to the next.
    View view;
    // The third argument only feeds the error message for a missing id, so it should keep naming
    // the field it stands for.
    view = finder.findRequiredView(source, R.id.part1_view_pager, "field 'mPart1ViewPager'");
    target.mPart1ViewPager = (ViewPager) view;
    // The four part-2 image slots are bound one by one rather than as a list. The fragment reaches
    // each slot through its own field when it fills them from positions 0 to 3 of a response list.
    view = finder.findRequiredView(source, R.id.part2_1_image, "field 'mPart21Image'");
    target.mPart21Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.part2_2_image, "field 'mPart22Image'");
    target.mPart22Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.part2_3_image, "field 'mPart23Image'");
    target.mPart23Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.part2_4_image, "field 'mPart24Image'");
    target.mPart24Image = (ImageView) view;
    // The news id maps to the custom scroll-up view. The cast succeeds only if the layout declares
    // that widget class or a subclass of it.
    view = finder.findRequiredView(source, R.id.news_view, "field 'mSimpleScrollUpAdvertisementView'");
    target.mSimpleScrollUpAdvertisementView = (SimpleScrollUpAdvertisementView) view;
    // The four part-4 images are bound the same way and are filled from positions 0 to 3 of
    // another response list.
    view = finder.findRequiredView(source, R.id.part4_image1, "field 'mPart4Image1'");
    target.mPart4Image1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.part4_image2, "field 'mPart4Image2'");
    target.mPart4Image2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.part4_image3, "field 'mPart4Image3'");
    target.mPart4Image3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.part4_image4, "field 'mPart4Image4'");
    target.mPart4Image4 = (ImageView) view;
    // Container and "more" views are stored as plain View with no cast, because the fragment only
    // sets click listeners on them. Any view type in the layout therefore fits here.
    view = finder.findRequiredView(source, R.id.more_shop, "field 'mMoreShop'");
    target.mMoreShop = view;
    // Each of the four shop blocks repeats the same eleven lookups: container, logo, title,
    // location icon and address, then container, image and price for each of two goods.
    view = finder.findRequiredView(source, R.id.snack_shop1_layout, "field 'mSnackShop1Layout'");
    target.mSnackShop1Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop1_logo, "field 'mSnackShop1Logo'");
    target.mSnackShop1Logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop1_title, "field 'mSnackShop1Title'");
    target.mSnackShop1Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop1_ic_location, "field 'mSnackShop1Location'");
    target.mSnackShop1Location = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop1_address, "field 'mSnackShop1Address'");
    target.mSnackShop1Address = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop1_goods1_layout, "field 'mSnackShop1Goods1Layout'");
    target.mSnackShop1Goods1Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop1_goods1_image, "field 'mSnackShop1Goods1Image'");
    target.mSnackShop1Goods1Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop1_goods1_price, "field 'mSnackShop1Goods1Price'");
    target.mSnackShop1Goods1Price = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop1_goods2_layout, "field 'mSnackShop1Goods2Layout'");
    target.mSnackShop1Goods2Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop1_goods2_image, "field 'mSnackShop1Goods2Image'");
    target.mSnackShop1Goods2Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop1_goods2_price, "field 'mSnackShop1Goods2Price'");
    target.mSnackShop1Goods2Price = (TextView) view;
    // The second shop block has the same shape as the first; only the shop number in its ids
    // differs.
    view = finder.findRequiredView(source, R.id.snack_shop2_layout, "field 'mSnackShop2Layout'");
    target.mSnackShop2Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop2_logo, "field 'mSnackShop2Logo'");
    target.mSnackShop2Logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop2_title, "field 'mSnackShop2Title'");
    target.mSnackShop2Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop2_ic_location, "field 'mSnackShop2Location'");
    target.mSnackShop2Location = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop2_address, "field 'mSnackShop2Address'");
    target.mSnackShop2Address = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop2_goods1_layout, "field 'mSnackShop2Goods1Layout'");
    target.mSnackShop2Goods1Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop2_goods1_image, "field 'mSnackShop2Goods1Image'");
    target.mSnackShop2Goods1Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop2_goods1_price, "field 'mSnackShop2Goods1Price'");
    target.mSnackShop2Goods1Price = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop2_goods2_layout, "field 'mSnackShop2Goods2Layout'");
    target.mSnackShop2Goods2Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop2_goods2_image, "field 'mSnackShop2Goods2Image'");
    target.mSnackShop2Goods2Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop2_goods2_price, "field 'mSnackShop2Goods2Price'");
    target.mSnackShop2Goods2Price = (TextView) view;
    // The third shop block follows the same pattern.
    view = finder.findRequiredView(source, R.id.snack_shop3_layout, "field 'mSnackShop3Layout'");
    target.mSnackShop3Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop3_logo, "field 'mSnackShop3Logo'");
    target.mSnackShop3Logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop3_title, "field 'mSnackShop3Title'");
    target.mSnackShop3Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop3_ic_location, "field 'mSnackShop3Location'");
    target.mSnackShop3Location = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop3_address, "field 'mSnackShop3Address'");
    target.mSnackShop3Address = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop3_goods1_layout, "field 'mSnackShop3Goods1Layout'");
    target.mSnackShop3Goods1Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop3_goods1_image, "field 'mSnackShop3Goods1Image'");
    target.mSnackShop3Goods1Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop3_goods1_price, "field 'mSnackShop3Goods1Price'");
    target.mSnackShop3Goods1Price = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop3_goods2_layout, "field 'mSnackShop3Goods2Layout'");
    target.mSnackShop3Goods2Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop3_goods2_image, "field 'mSnackShop3Goods2Image'");
    target.mSnackShop3Goods2Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop3_goods2_price, "field 'mSnackShop3Goods2Price'");
    target.mSnackShop3Goods2Price = (TextView) view;
    // This is the last shop block, and the fragment's size checks stop at four shops.
    view = finder.findRequiredView(source, R.id.snack_shop4_layout, "field 'mSnackShop4Layout'");
    target.mSnackShop4Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop4_logo, "field 'mSnackShop4Logo'");
    target.mSnackShop4Logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop4_title, "field 'mSnackShop4Title'");
    target.mSnackShop4Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop4_ic_location, "field 'mSnackShop4Location'");
    target.mSnackShop4Location = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop4_address, "field 'mSnackShop4Address'");
    target.mSnackShop4Address = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop4_goods1_layout, "field 'mSnackShop4Goods1Layout'");
    target.mSnackShop4Goods1Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop4_goods1_image, "field 'mSnackShop4Goods1Image'");
    target.mSnackShop4Goods1Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop4_goods1_price, "field 'mSnackShop4Goods1Price'");
    target.mSnackShop4Goods1Price = (TextView) view;
    view = finder.findRequiredView(source, R.id.snack_shop4_goods2_layout, "field 'mSnackShop4Goods2Layout'");
    target.mSnackShop4Goods2Layout = view;
    view = finder.findRequiredView(source, R.id.snack_shop4_goods2_image, "field 'mSnackShop4Goods2Image'");
    target.mSnackShop4Goods2Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.snack_shop4_goods2_price, "field 'mSnackShop4Goods2Price'");
    target.mSnackShop4Goods2Price = (TextView) view;
    // The job section starts with its "more" entry, then has two job blocks of nine lookups each:
    // container, image, five text fields and two tag rows.
    view = finder.findRequiredView(source, R.id.more_job, "field 'mMoreJob'");
    target.mMoreJob = view;
    view = finder.findRequiredView(source, R.id.job1_layout, "field 'mJob1Layout'");
    target.mJob1Layout = view;
    view = finder.findRequiredView(source, R.id.job1_image, "field 'mJob1Image'");
    target.mJob1Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.job1_title, "field 'mJob1Title'");
    target.mJob1Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.job1_salary, "field 'mJob1Salary'");
    target.mJob1Salary = (TextView) view;
    view = finder.findRequiredView(source, R.id.job1_address, "field 'mJob1Address'");
    target.mJob1Address = (TextView) view;
    view = finder.findRequiredView(source, R.id.job1_time, "field 'mJob1Time'");
    target.mJob1Time = (TextView) view;
    view = finder.findRequiredView(source, R.id.job1_num, "field 'mJob1Num'");
    target.mJob1Num = (TextView) view;
    // The tag rows are cast to LinearLayout because the fragment clears them and adds tag views
    // with LinearLayout.LayoutParams. Any other container type in the layout would fail at this
    // cast.
    view = finder.findRequiredView(source, R.id.job1_tag_layout, "field 'mJob1TagLayout'");
    target.mJob1TagLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.job1_tag_layout2, "field 'mJob1TagLayout2'");
    target.mJob1TagLayout2 = (LinearLayout) view;
    // The second job block mirrors the first, using the job2 ids.
    view = finder.findRequiredView(source, R.id.job2_layout, "field 'mJob2Layout'");
    target.mJob2Layout = view;
    view = finder.findRequiredView(source, R.id.job2_image, "field 'mJob2Image'");
    target.mJob2Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.job2_title, "field 'mJob2Title'");
    target.mJob2Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.job2_salary, "field 'mJob2Salary'");
    target.mJob2Salary = (TextView) view;
    view = finder.findRequiredView(source, R.id.job2_address, "field 'mJob2Address'");
    target.mJob2Address = (TextView) view;
    view = finder.findRequiredView(source, R.id.job2_time, "field 'mJob2Time'");
    target.mJob2Time = (TextView) view;
    view = finder.findRequiredView(source, R.id.job2_num, "field 'mJob2Num'");
    target.mJob2Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.job2_tag_layout, "field 'mJob2TagLayout'");
    target.mJob2TagLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.job2_tag_layout2, "field 'mJob2TagLayout2'");
    target.mJob2TagLayout2 = (LinearLayout) view;
  }

  /**
   * Sets each field that inject filled back to null, in the same order, so the fragment stops
   * referring to views from a layout it no longer shows. Any code that reads these fields before
   * the next inject gets null.
   */
  public static void reset(HomeIndexFragment target) {
    // Nulling needs no finder or source, so reset can run even after the view hierarchy is gone.
    target.mPart1ViewPager = null;
    target.mPart21Image = null;
    target.mPart22Image = null;
    target.mPart23Image = null;
    target.mPart24Image = null;
    target.mSimpleScrollUpAdvertisementView = null;
    target.mPart4Image1 = null;
    target.mPart4Image2 = null;
    target.mPart4Image3 = null;
    target.mPart4Image4 = null;
    target.mMoreShop = null;
    target.mSnackShop1Layout = null;
    target.mSnackShop1Logo = null;
    target.mSnackShop1Title = null;
    target.mSnackShop1Location = null;
    target.mSnackShop1Address = null;
    target.mSnackShop1Goods1Layout = null;
    target.mSnackShop1Goods1Image = null;
    target.mSnackShop1Goods1Price = null;
    target.mSnackShop1Goods2Layout = null;
    target.mSnackShop1Goods2Image = null;
    target.mSnackShop1Goods2Price = null;
    target.mSnackShop2Layout = null;
    target.mSnackShop2Logo = null;
    target.mSnackShop2Title = null;
    target.mSnackShop2Location = null;
    target.mSnackShop2Address = null;
    target.mSnackShop2Goods1Layout = null;
    target.mSnackShop2Goods1Image = null;
    target.mSnackShop2Goods1Price = null;
    target.mSnackShop2Goods2Layout = null;
    target.mSnackShop2Goods2Image = null;
    target.mSnackShop2Goods2Price = null;
    target.mSnackShop3Layout = null;
    target.mSnackShop3Logo = null;
    target.mSnackShop3Title = null;
    target.mSnackShop3Location = null;
    target.mSnackShop3Address = null;
    target.mSnackShop3Goods1Layout = null;
    target.mSnackShop3Goods1Image = null;
    target.mSnackShop3Goods1Price = null;
    target.mSnackShop3Goods2Layout = null;
    target.mSnackShop3Goods2Image = null;
    target.mSnackShop3Goods2Price = null;
    target.mSnackShop4Layout = null;
    target.mSnackShop4Logo = null;
    target.mSnackShop4Title = null;
    target.mSnackShop4Location = null;
    target.mSnackShop4Address = null;
    target.mSnackShop4Goods1Layout = null;
    target.mSnackShop4Goods1Image = null;
    target.mSnackShop4Goods1Price = null;
    target.mSnackShop4Goods2Layout = null;
    target.mSnackShop4Goods2Image = null;
    target.mSnackShop4Goods2Price = null;
    // The job fields come last here, as they do in inject. A field added to inject needs a
    // matching null here, or reset would leave it holding the old view.
    target.mMoreJob = null;
    target.mJob1Layout = null;
    target.mJob1Image = null;
    target.mJob1Title = null;
    target.mJob1Salary = null;
    target.mJob1Address = null;
    target.mJob1Time = null;
    target.mJob1Num = null;
    target.mJob1TagLayout = null;
    target.mJob1TagLayout2 = null;
    target.mJob2Layout = null;
    target.mJob2Image = null;
    target.mJob2Title = null;
    target.mJob2Salary = null;
    target.mJob2Address = null;
    target.mJob2Time = null;
    target.mJob2Num = null;
    target.mJob2TagLayout = null;
    target.mJob2TagLayout2 = null;
  }
}
