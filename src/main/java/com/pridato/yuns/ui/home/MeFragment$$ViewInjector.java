/*
 * Connects MeFragment to the views of its inflated layout. inject looks up each id within source
 * through the Butter Knife finder, casts the view into the matching fragment field and, for ids
 * tied to a click method, attaches a listener that calls that method on the fragment. reset is the
 * counterpart: it clears the same fields in the same order, so inject runs once the layout exists
 * and reset once the fragment's view is torn down. Every lookup is required, so a layout missing
 * any of these ids makes inject throw at that id. The fields before it stay assigned and those
 * after it are left untouched.
 */
package com.pridato.yuns.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

// Generated code from Butter Knife. Do not modify!
public class MeFragment$$ViewInjector {
  /**
   * target is final because the anonymous listeners capture it, and each listener keeps the
   * fragment reachable for as long as its view holds the listener. The fields are written directly
   * from another class, so none of them can be private in MeFragment.
   */
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.home.MeFragment target, Object source) {
    // One local is reused for every lookup; after each assignment it only matters to the
    // setOnClickListener call that may follow.
    View view;
    // Lookups follow the field declaration order. A view that has both a field and a click method
    // is assigned before its listener is attached.
    view = finder.findRequiredView(source, R.id.btn_auth, "field 'mBtnAuth'");
    // The cast checks the real view class, so a different widget type under R.id.btn_auth fails
    // here with a ClassCastException rather than later when the field is used.
    target.mBtnAuth = (Button) view;
    // R.id.title is a generic id. The lookup returns the first view with it in the source tree, so
    // no other title may come ahead of the one meant for mTitle.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    // The description string only names the field and method in the error raised when the id is
    // missing; it has no effect on the binding itself.
    view = finder.findRequiredView(source, R.id.message, "field 'message' and method 'enterMessagesCenter'");
    target.message = (ImageView) view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not start the target activity twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0, the clicked view, is ignored, so enterMessagesCenter must exist on MeFragment with
          // no parameters for this call to compile.
          target.enterMessagesCenter();
        }
      });
    // message_new gets its own listener calling enterMessagesCenter_new, separate from the one on
    // message, so tapping either icon runs only its own method.
    view = finder.findRequiredView(source, R.id.message_new, "field 'message_new' and method 'enterMessagesCenter_new'");
    target.message_new = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.enterMessagesCenter_new();
        }
      });
    view = finder.findRequiredView(source, R.id.up_me_auth_view, "field 'auth_view'");
    target.auth_view = (ImageView) view;
    view = finder.findRequiredView(source, R.id.top_menu_layout, "field 'mTopMenuLayout'");
    target.mTopMenuLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.top_menu_number_1, "field 'mTopMenuNumber1'");
    target.mTopMenuNumber1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_menu_title_1, "field 'mTopMenuTitle1'");
    target.mTopMenuTitle1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_layout_1, "field 'mTopLayout1'");
    target.mTopLayout1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.top_menu_number_2, "field 'mTopMenuNumber2'");
    target.mTopMenuNumber2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_menu_title_2, "field 'mTopMenuTitle2'");
    target.mTopMenuTitle2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_layout_2, "field 'mTopLayout2'");
    target.mTopLayout2 = (LinearLayout) view;
    // The buttons from here to bill_day_button are bound without listeners; any click handling for
    // them has to be set by the fragment itself.
    view = finder.findRequiredView(source, R.id.up_signIn_button, "field 'signIn_button'");
    target.signIn_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_job_button, "field 'job_button'");
    target.job_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_order_button, "field 'order_button'");
    target.order_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_order_snack_button, "field 'order_snack_button'");
    target.order_snack_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_order_mall_button, "field 'order_mall_button'");
    target.order_mall_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_order_sos_button, "field 'order_sos_button'");
    target.order_sos_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_bill_button, "field 'bill_button'");
    target.bill_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_bill_all_button, "field 'bill_all_button'");
    target.bill_all_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_bill_month_button, "field 'bill_month_button'");
    target.bill_month_button = (Button) view;
    view = finder.findRequiredView(source, R.id.up_bill_day_button, "field 'bill_day_button'");
    target.bill_day_button = (Button) view;
    // Each assignment stands on its own, so the order of lookups only decides which missing id is
    // reported first.
    view = finder.findRequiredView(source, R.id.up_bill_month_text, "field 'bill_month_text'");
    target.bill_month_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.up_bill_all_text, "field 'bill_all_text'");
    target.bill_all_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.up_bill_day_text, "field 'bill_day_text'");
    target.bill_day_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.up_bill_day_text_1, "field 'bill_day_text_1'");
    target.bill_day_text_1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.up_bill_day_text_2, "field 'bill_day_text_2'");
    target.bill_day_text_2 = (TextView) view;
    // The avatar is both kept as a field and made the tap target for EnterProfile, so the listener
    // sits on the same view the fragment holds.
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'mAvatarView' and method 'EnterProfile'");
    target.mAvatarView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.EnterProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.unread_count_view_4, "field 'mUnreadMessageCount'");
    target.mUnreadMessageCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.unread_feedback_count, "field 'mUnreadFeedbackCount'");
    target.mUnreadFeedbackCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_layout, "field 'mListLayout'");
    target.mListLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
    // Assigned without a cast because the field is declared as a plain View.
    target.mInfoLayout = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.info_text, "field 'mInfoText'");
    target.mInfoText = (TextView) view;
    // These ids have a click method but no field. The view is looked up only to attach the
    // listener, and reset leaves these listeners in place.
    view = finder.findRequiredView(source, R.id.setting, "method 'enterPoints'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.enterPoints();
        }
      });
    view = finder.findRequiredView(source, R.id.feedback, "method 'enterFeedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.enterFeedback();
        }
      });
    view = finder.findRequiredView(source, R.id.up_myMarket_button, "method 'enterMarket'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.enterMarket();
        }
      });
    view = finder.findRequiredView(source, R.id.up_myCompany_button, "method 'enterStore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.enterStore();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_customer_service, "method 'contactCustomerService'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // This is the last lookup, so a call to inject that returns normally means every field
          // and listener above is in place.
          target.contactCustomerService();
        }
      });
  }

  /**
   * Nulls every bound field. Any access afterwards, including from network callbacks that arrive
   * after the view is gone, sees null. Click listeners stay attached to the views themselves.
   */
  public static void reset(com.pridato.yuns.ui.home.MeFragment target) {
    // The views that have only a click method have no field, so they have nothing to clear here.
    target.mBtnAuth = null;
    target.mTitle = null;
    target.message = null;
    target.message_new = null;
    target.auth_view = null;
    target.mTopMenuLayout = null;
    target.mTopMenuNumber1 = null;
    target.mTopMenuTitle1 = null;
    target.mTopLayout1 = null;
    target.mTopMenuNumber2 = null;
    target.mTopMenuTitle2 = null;
    target.mTopLayout2 = null;
    target.signIn_button = null;
    target.job_button = null;
    target.order_button = null;
    target.order_snack_button = null;
    target.order_mall_button = null;
    target.order_sos_button = null;
    target.bill_button = null;
    target.bill_all_button = null;
    target.bill_month_button = null;
    target.bill_day_button = null;
    target.bill_month_text = null;
    target.bill_all_text = null;
    target.bill_day_text = null;
    target.bill_day_text_1 = null;
    target.bill_day_text_2 = null;
    target.mAvatarView = null;
    target.mUnreadMessageCount = null;
    target.mUnreadFeedbackCount = null;
    target.mListLayout = null;
    target.mInfoLayout = null;
    target.mProgressBar = null;
    target.mInfoText = null;
  }
}
