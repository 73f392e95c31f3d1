/*
 * Looks up each view of a topic list row by its id and stores it in the matching view holder
 * field, casting to ImageView or TextView where the field needs it. Reset sets every one of those
 * fields back to null. Inject must run before bind, because bind uses these fields without null
 * checks.
 */
package com.pridato.yuns.ui.topic;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

/**
 * View 注射器，用以解决View的快速绑定问题。
 */
public class TopicListFragment$BasicViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.TopicListFragment.BasicViewHolder target, Object source) {
    target.image = (ImageView) finder.findRequiredView(source, R.id.topic_image, "field 'image'");
    target.title = (TextView) finder.findRequiredView(source, R.id.topic_title, "field 'title'");
    target.summary = (TextView) finder.findRequiredView(source, R.id.topic_summary, "field 'summary'");
    // lastReplyInfo and showTopicButton stay plain View, because bind only toggles visibility on
    // one and attaches a click listener to the other.
    target.lastReplyInfo = finder.findRequiredView(source, R.id.last_reply_info, "field 'lastReplyInfo'");
    target.lastReplyName = (TextView) finder.findRequiredView(source, R.id.last_reply_name, "field 'lastReplyName'");
    target.lastReplyTime = (TextView) finder.findRequiredView(source, R.id.last_reply_time, "field 'lastReplyTime'");
    target.groupTitle = (TextView) finder.findRequiredView(source, R.id.group_title, "field 'groupTitle'");
    target.showTopicButton = finder.findRequiredView(source, R.id.show_topic_button, "field 'showTopicButton'");
  }

  public static void reset(com.pridato.yuns.ui.topic.TopicListFragment.BasicViewHolder target) {
    target.image = null;
    target.title = null;
    target.summary = null;
    target.lastReplyInfo = null;
    target.lastReplyName = null;
    target.lastReplyTime = null;
    target.groupTitle = null;
    target.showTopicButton = null;
  }
}
