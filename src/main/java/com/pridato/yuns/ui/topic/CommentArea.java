/*
 * Shows up to five replies of a thread in a commentArea container and reuses CommentItem rows
 * across calls. When more replies exist, it shows a "see all" line with the total count. Each
 * CommentItem inflates its own row into the container and binds it with ButterKnife. Taps on the
 * comment text are passed on to the row, so one listener set through setOnClickItemListener covers
 * both.
 */
package com.pridato.yuns.ui.topic;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pridato.yuns.R;
import com.pridato.yuns.model.TopicThreadReply;
import com.zenlebex.timetable.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommentArea {
    private View commentMore;
    private TextView commentMoreCount;
    private LayoutInflater mLayoutInflater;
    private ArrayList<CommentItem> commentList = new ArrayList<>();
    private Context context;
    private View commentLayout;

    public CommentArea(View view, Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);

        commentLayout = view.findViewById(R.id.commentArea);
        commentMore = view.findViewById(R.id.commentMore);
        commentMoreCount = (TextView) view.findViewById(R.id.commentMoreCount);
    }

    public void displayContentData(List<TopicThreadReply> threadReplyList, int replyCount) {
        // An empty list hides the whole area and leaves existing rows as they were.
        if (threadReplyList.isEmpty())
            commentLayout.setVisibility(View.GONE);
        else {
            commentLayout.setVisibility(View.VISIBLE);
            // The list is capped at five entries. For example, 8 replies give max 5, so rows 0 to
            // 4 are filled and the more link appears.
            int max = Math.min(5, threadReplyList.size());
            int index = 0;
            for (; index < max; index++) {
                CommentItem commentItem;
                // New rows are created only when this list is longer than any earlier one;
                // otherwise existing rows are refilled.
                if (index >= commentList.size()) {
                    commentItem = new CommentItem(commentLayout, index);
                    commentList.add(commentItem);
                } else
                    commentItem = commentList.get(index);
                TopicThreadReply topicThreadReply = threadReplyList.get(index);
                commentItem.setContent(topicThreadReply.uname, topicThreadReply.content, topicThreadReply.created);
                commentItem.setVisibility(View.VISIBLE);
            }

            // Rows left over from an earlier, longer list are hidden. For example, 5 earlier rows
            // and 2 new replies hide rows 2 to 4.
            for (; index < commentList.size(); index++)
                commentList.get(index).setVisibility(View.GONE);

            // The link depends on the list's size, but its text shows replyCount, the total passed
            // in by the caller.
            if (threadReplyList.size() > 5) {
                commentMore.setVisibility(View.VISIBLE);
                commentMoreCount.setText(String.format("查看全部%d条评论", replyCount));
            } else
                commentMore.setVisibility(View.GONE);
        }
    }

    /**
     * Only rows that exist now get the listener; rows created by a later displayContentData call
     * have none, so this should follow display.
     */
    public void setOnClickItemListener(View.OnClickListener ocl) {
        for (int i = 0; i < commentList.size(); i++)
            commentList.get(i).setOnClickListener(ocl);
    }

    public class CommentItem {
        protected View layout;
        @InjectView(R.id.name)
        protected TextView name;
        @InjectView(R.id.time)
        protected TextView time;
        @InjectView(R.id.comment)
        protected TextView content;

        /**
         * The row is inflated without a parent, so its root layout attributes are dropped and the
         * LinearLayout's default params apply when it is added.
         */
        public CommentItem(View parent, int resId) {
            layout = mLayoutInflater.inflate(R.layout.up_topic_comment_list_item2, null);
            ButterKnife.inject(this, layout);
            ((LinearLayout) parent).addView(layout);
            // LinkMovementMethod makes links in the parsed comment text respond to taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @OnClick(R.id.comment)
        public void onCommentContentClick() {
            // Fires whatever listener setOnClickListener put on the row; if none has been set, the
            // tap has no effect.
            layout.callOnClick();
        }

        public void setContent(String name, String content, long time) {
            this.name.setText(name);
            // created is multiplied by 1000 before being formatted as relative text, so a value of
            // 90 becomes 90000.
            CharSequence timeTxt = Utils.getRelativeTimeSpanString(this.time.getContext(), time * 1000);
            this.time.setText(timeTxt);
            this.content.setText(TopicUtil.parseComment(context, content));
        }

        public void setOnClickListener(View.OnClickListener ocl) {
            layout.setOnClickListener(ocl);
        }

        public void setVisibility(int visible) {
            layout.setVisibility(visible);
        }
    }

}
