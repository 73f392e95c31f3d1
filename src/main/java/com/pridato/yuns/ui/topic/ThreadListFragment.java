/*
 * Shows the posts of the topic held in TopicUtil.currentTopic as a swipe-refresh list. Each
 * refresh fetches the list through the Volley queue and replaces mData, and the adapter draws one
 * row per TopicThread. Taps on a row, its reply area or its comment button store the thread in
 * TopicUtil.currentTopicThread before starting the next activity, so that static field is how the
 * thread is passed on. A praise tap flips the local flag first and sends the request after.
 */
package com.pridato.yuns.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicThreadListReq;
import com.pridato.yuns.http.request.TopicThreadPraiseReq;
import com.pridato.yuns.http.response.TopicThreadListResult;
import com.pridato.yuns.http.response.TopicThreadPraiseResult;
import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.ui.RefreshBaseFragment;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.util.Utils;

import java.util.ArrayList;

import zenlebex.ui.Toasts;

public class ThreadListFragment extends RefreshBaseFragment {

    @InjectView(R.id.listView)
    ListView mList;

    @InjectView(R.id.addThreadButton)
    Button mAddThreadButton;

    /**
     * The rows are read from this list. onRefresh clears and refills it only on a successful
     * response, so a failed refresh keeps the old rows.
     */
    ArrayList<TopicThread> mData = new ArrayList<TopicThread>();
    BaseAdapter mAdapter = new BaseAdapter() {
        private OnClickListener onClickComment = new OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        };

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Rows are recycled, so every listener and text is set again on each call. Each listener
        // captures this position's thread, not the one a reused view showed before.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TopicThread topicThread = mData.get(position);
            ViewHolder holder;
            // The holder is built once per inflated row and kept as its tag, so later calls skip
            // the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.up_topic_thread_list_item, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_view);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.praiseImage = (ImageView) convertView.findViewById(R.id.praiseImage);
                holder.praiseButton = (Button) convertView.findViewById(R.id.praiseButton);
                holder.shareButtonIcon = (ImageView) convertView.findViewById(R.id.shareButtonIcon);
                holder.shareButton = convertView.findViewById(R.id.shareButton);
                holder.commentButtonIcon = (ImageView) convertView.findViewById(R.id.commentButtonIcon);
                holder.commentButton = convertView.findViewById(R.id.commentButton);
                holder.topicItem = convertView.findViewById(R.id.TopicItem);
                holder.commentArea = new CommentArea(convertView, mContext);
                holder.contentText = (TextView) convertView.findViewById(R.id.comment);
                holder.commentLikeArea = convertView.findViewById(R.id.commentLikeArea);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.topicItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicUtil.currentTopicThread = topicThread;
                    startActivity(new Intent(mContext, CommentListActivity.class));
                }
            });

            holder.name.setText(topicThread.uname);

            try {
                TimeTableApp.picasso().load(topicThread.avatar).into(holder.avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // created holds seconds. The long literal keeps the product from overflowing int: for
            // example, 1,500,000,000 × 1000 exceeds the int range but fits in a long.
            CharSequence formatTime = Utils.getRelativeTimeSpanString(holder.time.getContext(), topicThread.created * 1000L);
            holder.time.setText(formatTime);
            // The label is the count plus a suffix chosen by is_praised; for example, a total of 5
            // and praised gives "5 赞了". The count itself changes only when the server answers.
            holder.praiseButton.setText(topicThread.total_praise + (topicThread.is_praised == 1?" 赞了":" 赞"));
            holder.praiseImage.setImageResource(topicThread.is_praised == 1? R.drawable.up_praise_checked: R.drawable.up_praise_unchecked);

            holder.praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips before the request so that the new state is sent and can be
                    // undone on error.
                    topicThread.is_praised = (topicThread.is_praised == 1)? 0 :1;
                    ThreadPraise(topicThread.id, topicThread.is_praised, topicThread);
                }
            });

            holder.commentArea.displayContentData(topicThread.reply, topicThread.total_reply);
            holder.commentArea.setOnClickItemListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    TopicUtil.currentTopicThread = topicThread;
                    startActivity(new Intent(mContext, CommentListActivity.class));
                }
            });

            holder.contentText.setText(TopicUtil.parseThreadContent(ThreadListFragment.this.getActivity(), topicThread.content));

            holder.shareButton.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    TopicShare share = new TopicShare(ThreadListFragment.this);
                    share.ShareTopicThread(topicThread);
                }
            });

            holder.shareButton.setOnTouchListener(new ShareButtonOnTouchListener(holder.shareButtonIcon));

            holder.commentButton.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    TopicUtil.currentTopicThread = topicThread;
                    startActivity(new Intent(mContext, AddCommentActivity.class));
                }
            });

            holder.commentButton.setOnTouchListener(new CommentButtonOnTouchListener(holder.commentButtonIcon));

            // The reply and like area is hidden when there are no replies, whether the list is
            // null or empty.
            if(topicThread.reply == null || topicThread.reply.size() <= 0){
                holder.commentLikeArea.setVisibility(View.GONE);
            }else{
                holder.commentLikeArea.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    };

    /**
     * The toast is shown immediately, before the request is sent. On success the count moves by
     * one and the list redraws; on error the local flag is restored and a failure toast appears.
     */
    void ThreadPraise(final int threadId, final int isPraise, final TopicThread thread){
        if(isPraise == 1){
            Toasts.showShort("已赞");
        }
        else{
            Toasts.showShort("已取消赞");
        }

        TopicThreadPraiseReq req = new TopicThreadPraiseReq(threadId,
                isPraise,
                new Listener<TopicThreadPraiseResult>(){
            @Override
            public void onResponse(TopicThreadPraiseResult result) {
                // On success the local count follows the flag: +1 for a praise, −1 for a removal;
                // is_praised was already flipped by the click.
                thread.total_praise +=(isPraise == 1 ? 1 : -1);
                mAdapter.notifyDataSetChanged();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Sets the flag back to its value before the click. total_praise was never
                // changed, so only the flag needs restoring.
                thread.is_praised = (isPraise == 1) ? 0 : 1;
                mAdapter.notifyDataSetChanged();
                Toasts.showFailure(isPraise == 1 ? "赞失败了，请检测网络并重试" : "取消赞失败了，请检测网络并重试");
            }
        });

        YunsApp.queue().add(req);
    }

    @OnClick(R.id.addThreadButton)
    public void onAddThread(){
        startActivity(new Intent(mContext, AddThreadActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.up_topic_thread_list_fragment, container, false);
        ButterKnife.inject(this, view);

        mList.setAdapter(mAdapter);

        // A negative id means no topic is set, so the screen closes; an id of 0 still passes this
        // check.
        if(TopicUtil.currentTopic.id < 0 ){
            Toasts.showShort("获取话题帖子失败");
            getActivity().finish();
        }else {
            getActivity().setTitle(TopicUtil.currentTopic.title);
            initSwipeRefreshLayout(view);
            // Shows the spinner at once; the fetch itself runs from onResume, which comes after
            // view creation.
            setRefreshing(true);
        }
        return view;
    }

    static class ViewHolder {
        CommentArea commentArea;
        TextView name, time, contentText;
        ImageView avatar, praiseImage, shareButtonIcon, commentButtonIcon;
        Button praiseButton;
        View shareButton, commentButton, topicItem, commentLikeArea;
    }

    @Override
    public void onRefresh() {
        // Requests the current topic's threads, passing 0 as the second argument. Both the success
        // path and the error path end by stopping the spinner.
        TopicThreadListReq req = new TopicThreadListReq(TopicUtil.currentTopic.id,
                0,
                new Listener<TopicThreadListResult>() {
                    @Override
                    public void onResponse(TopicThreadListResult response) {
                        mData.clear();
                        // A null thread list leaves mData empty rather than failing.
                        if (response.thread != null) mData.addAll(response.thread);

                        mAdapter.notifyDataSetChanged();

                        setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toasts.showFailure("获取帖子信息失败，请检测网络并刷新");
                setRefreshing(false);
            }
        });

        YunsApp.queue().add(req);
    }

    @Override
    public void onResume() {
        // Each return to the screen reloads the list, so posts or replies made in activities
        // started from here show up.
        setRefreshing(true);
        super.onResume();
        onRefresh();
    }
}
