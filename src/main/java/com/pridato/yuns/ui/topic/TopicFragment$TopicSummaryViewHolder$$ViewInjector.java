/*
 * Binds the topic header row's banner image, title, short summary block, full text and expand
 * link. Clicks on the expand link go to onShowDetailClick, which swaps the summary block for the
 * full text. reset clears all six fields.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

// Generated code from Butter Knife. Do not modify!
public class TopicFragment$TopicSummaryViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TopicFragment.TopicSummaryViewHolder target, Object source) {
    View view;
    target.image = (ImageView) finder.findRequiredView(source, R.id.topic_image, "field 'image'");
    target.title = (TextView) finder.findRequiredView(source, R.id.topic_title, "field 'title'");
    target.summaryArea = finder.findRequiredView(source, R.id.topic_summary_area, "field 'summaryArea'");
    target.summary = (TextView) finder.findRequiredView(source, R.id.topic_summary, "field 'summary'");
    target.contentText = (TextView) finder.findRequiredView(source, R.id.topic_detail, "field 'contentText'");
    // The same looked-up view is both stored as showDetail and given the click listener, so the
    // link element must be a TextView.
    view = finder.findRequiredView(source, R.id.topic_show_detail, "field 'showDetail' and method 'onShowDetailClick'");
    target.showDetail = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShowDetailClick();
        }
      });
  }

  public static void reset(TopicFragment.TopicSummaryViewHolder target) {
    target.image = null;
    target.title = null;
    target.summaryArea = null;
    target.summary = null;
    target.contentText = null;
    target.showDetail = null;
  }
}
