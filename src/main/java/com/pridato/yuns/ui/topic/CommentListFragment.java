/*
 * Shows one topic thread with its replies: a header row for the thread, one row per reply, and a
 * footer row for paging status. Each onResume calls onRefresh, which fetches the thread and its
 * first page of replies into mData, the list the adapter reads. Binding the last reply calls
 * loadMore, which appends the next page from offset mCurrentCommentsCount. The adapter writes the
 * header and footer holders it creates back into the fragment, and updateHeader and the footer
 * calls depend on them. TopicUtil.currentTopicThread must be set before the fragment starts,
 * because every request reads its id.
 */
package com.pridato.yuns.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicMoreReplyReq;
import com.pridato.yuns.http.request.TopicThreadPraiseReq;
import com.pridato.yuns.http.request.TopicThreadReq;
import com.pridato.yuns.http.response.TopicMoreReplyResult;
import com.pridato.yuns.http.response.TopicThreadPraiseResult;
import com.pridato.yuns.http.response.TopicThreadResult;
import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.model.TopicThreadReply;
import com.pridato.yuns.ui.RefreshBaseFragment;
import com.pridato.yuns.ui.image.ImagePagerActivity;
import com.pridato.yuns.ui.widget.HeaderRecyclerViewAdapter;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.util.Utils;

import java.util.ArrayList;
import java.util.List;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class CommentListFragment extends RefreshBaseFragment {
    @InjectView(R.id.listView) RecyclerView mList;
    public CommentListAdapter mAdapter;
    /**
     * Shared by reference with the adapter. onRefresh clears and refills it, loadMore appends to
     * it, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<TopicThreadReply> mData = new ArrayList<TopicThreadReply>();
    /**
     * Assigned by the adapter in onCreateFooterViewHolder and null until then. loadMore and
     * showNoMoreReplyText call it without a null check.
     */
    ListViewFootHolder mListViewFootHolder = null;
    /**
     * The header view and its holder are also assigned by the adapter, in
     * onCreateHeaderViewHolder; updateHeader dereferences both.
     */
    private View mHeadView;
    private HeadViewHolder mHeadViewHolder;
    /**
     * mTotalComment holds thread.total_reply from the last refresh. mCurrentCommentsCount is the
     * number of replies held and is sent as the offset for the next page.
     */
    int mTotalComment = 0, mCurrentCommentsCount = 0;
    /**
     * Keeps loadMore from queuing a second request while one is pending; both the success and the
     * error callbacks clear it.
     */
    boolean mLoadingMore = false;

    /**
     * Adapter over the reply list, with header and footer rows switched on through useHeader and
     * useFooter. The header and footer holders are handed back to the owning fragment instead of
     * being bound here.
     */
    public static class CommentListAdapter extends HeaderRecyclerViewAdapter {
        private final LayoutInflater mInflater;

        @Override
        public int getBasicItemType(int position) {
            // Every reply row uses the same single view type.
            return 0;
        }

        private static int sLayoutResId = R.layout.up_topic_comment_list_item;

        private List<TopicThreadReply> mReplys;
        private CommentListFragment mCommentListFragment;

        /**
         * Keeps the caller's list reference, so mData changes made by the fragment show up through
         * getBasicItemCount after a notify.
         */
        public CommentListAdapter(CommentListFragment commentListFragment, Context context, List<TopicThreadReply> replys) {
            mInflater = LayoutInflater.from(context);
            mCommentListFragment = commentListFragment;
            mReplys = replys;
        }

        @Override
        public int getBasicItemCount() {
            return mReplys.size();
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            // Reaching the last reply triggers loading the next page
            if (position == mReplys.size() - 1) {
                // This runs every time the last row is bound, including on re-scroll and rebinds.
                // The mLoadingMore flag in loadMore drops repeat calls while a request is pending.
                // With a one-reply list, binding position 0 already triggers it.
                mCommentListFragment.loadMore();
            }
            BasicViewHolder viewHolder = (BasicViewHolder)holder;
            viewHolder.bind(mReplys.get(position));
        }

        /**
         * Footer state is driven directly through the fragment's mListViewFootHolder calls, so
         * binding does nothing.
         */
        @Override
        public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

        }

        /**
         * Header content is filled by updateHeader when thread data arrives, not at bind time.
         */
        @Override
        public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            final View view = mInflater.inflate(R.layout.up_topic_comment_list_item, parent, false);
            return new BasicViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.up_listview_foot, parent, false);
            // Publishes the footer holder to the fragment, whose loadMore and showNoMoreReplyText
            // call methods on it.
            mCommentListFragment.mListViewFootHolder = new ListViewFootHolder(view);
            return mCommentListFragment.mListViewFootHolder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the parent's layout params are not applied. The view
            // stays GONE until updateHeader has thread data to show.
            mCommentListFragment.mHeadView = mInflater.inflate(R.layout.up_topic_comment_list_head, null, false);
            mCommentListFragment.mHeadView.setVisibility(View.GONE);
            mCommentListFragment.mHeadViewHolder = new HeadViewHolder(mCommentListFragment, mCommentListFragment.mHeadView);
            return mCommentListFragment.mHeadViewHolder;
        }

        @Override
        public boolean useFooter() { return true; }

        @Override
        public boolean useHeader() { return true; }
    }

    /**
     * Needs the adapter to have already created the header holder, which is the case once the list
     * has laid out its header row.
     */
    final void updateHeader(TopicThread topicThread) {
        mHeadViewHolder.bind(topicThread);
        mHeadView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a praise when type is 1 and an unpraise otherwise, and shows the toast before the
     * request returns. The caller has already flipped is_praised, so success only adjusts the
     * count; for example, total_praise 4 with type 1 becomes 5 and the header redraws. On error,
     * is_praised is set back to the opposite of type.
     */
    void ThreadPraise(final int threadId, final int type, final TopicThread topicThread) {
        if (type == 1) Toasts.showShort("已赞");
        else Toasts.showShort("已取消赞");
        YunsApp.queue().add(new TopicThreadPraiseReq(threadId, type, new Response.Listener<TopicThreadPraiseResult>() {
            @Override
            public void onResponse(TopicThreadPraiseResult result) {
                topicThread.total_praise += (type == 1 ? 1 : -1);
                updateHeader(topicThread);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                topicThread.is_praised = (type == 1 ? 0 : 1);
                Toasts.showFailure((type == 1 ? "赞" : "取消赞") + "失败了，请检测网络并重试");
            }
        }));
    }

    /**
     * Requests the next page starting at mCurrentCommentsCount; for example, with 20 replies
     * loaded it asks from offset 20. A non-empty page is appended, the offset grows by its size
     * and the footer hides. A null or empty page shows the no-more text, and an error shows the
     * tap-to-retry failure state.
     */
    public void loadMore() {
        if (mLoadingMore) return;
        mLoadingMore = true;
        mListViewFootHolder.showLoading();
        YunsApp.queue().add(new TopicMoreReplyReq(TopicUtil.currentTopicThread.id, mCurrentCommentsCount, new Response.Listener<TopicMoreReplyResult>() {
            @Override
            public void onResponse(TopicMoreReplyResult result) {
                mLoadingMore = false;
                if (result.reply != null && result.reply.size() > 0) {
                    mData.addAll(result.reply);
                    mCurrentCommentsCount += result.reply.size();
                    mAdapter.notifyDataSetChanged();
                    mListViewFootHolder.dismiss();
                } else {
                    showNoMoreReplyText();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLoadingMore = false;
                mListViewFootHolder.showFail();
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the adapter exists before onCreateView attaches it; mContext comes from
        // RefreshBaseFragment.
        mAdapter = new CommentListAdapter(this, mContext, mData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.up_topic_comment_list_fragment, container, false);
        ButterKnife.inject(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(linearLayoutManager);
        getActivity().getIntent();
        // A negative topic or thread id means nothing is selected. The activity then finishes, and
        // the list gets neither an adapter nor the refresh layout.
        if (TopicUtil.currentTopic.id < 0) {
            Toasts.showShort("获取话题帖子失败");
            getActivity().finish();
        } else if (TopicUtil.currentTopicThread.id < 0) {
            Toasts.showShort("获取话题帖子失败");
            getActivity().finish();
        } else {
            mList.setAdapter(mAdapter);
            initSwipeRefreshLayout(view);
            // Shows the spinner at once; the actual fetch starts from onResume.
            setRefreshing(true);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // Reloads the thread and its first page of replies. mData is cleared before the null
        // check, so a result missing either thread or reply leaves an empty list with the header
        // and counters unchanged.
        YunsApp.queue().add(new TopicThreadReq(TopicUtil.currentTopicThread.id, new Response.Listener<TopicThreadResult>() {
            @Override
            public void onResponse(TopicThreadResult result) {
                mData.clear();
                if (result.thread != null && result.reply != null) {
                    updateHeader(result.thread);
                    mData.addAll(result.reply);
                    mTotalComment = result.thread.total_reply;
                    // Restarts paging from the size of this first page, so the next loadMore
                    // continues right after it.
                    mCurrentCommentsCount = result.reply.size();
                }
                mAdapter.notifyDataSetChanged();
                setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toasts.showFailure("获取评论信息失败，请检测网络并刷新");
                setRefreshing(false);
            }
        }));
    }

    @Override
    public void onResume() {
        // Each resume, the first one included, shows the spinner and triggers a full reload of
        // thread and replies.
        setRefreshing(true);
        super.onResume();
        onRefresh();
    }

    void showNoMoreReplyText() {
        mListViewFootHolder.showText("没有更多评论了");
    }

    /**
     * Holds the views of one reply row; bind copies a TopicThreadReply into them.
     */
    static class BasicViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.name) TextView name;
        @InjectView(R.id.avatar_view) ImageView avatar;
        @InjectView(R.id.time) TextView time;
        @InjectView(R.id.comment) TextView comment;
        public BasicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
        public void bind(final TopicThreadReply topicThreadReply) {
            name.setText(topicThreadReply.uname);
            try {
                // Image-loading exceptions are caught and printed, so a bad avatar does not stop
                // the rest of the row from binding.
                TimeTableApp.picasso().load(topicThreadReply.avatar).into(avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // created is in seconds. Multiplying by 1000L makes the product a long, so
            // 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
            CharSequence timeSpan = Utils.getRelativeTimeSpanString(time.getContext(), topicThreadReply.created * 1000L);
            time.setText(timeSpan);
            comment.setText(TopicUtil.parseThreadContent(G.ctx(), topicThreadReply.content));

        }
    }

    /**
     * Header row for the thread itself: author, time, praise toggle, share and comment buttons,
     * and the rich content area.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.name) TextView name;
        @InjectView(R.id.avatar_view) ImageView avatar;
        @InjectView(R.id.time) TextView time;
        @InjectView(R.id.praiseImage) ImageView praiseImage;
        @InjectView(R.id.praiseButton) Button praiseButton;
        @InjectView(R.id.shareButtonIcon) ImageView shareButtonIcon;
        @InjectView(R.id.shareButton) View shareButton;
        @InjectView(R.id.commentButtonIcon) ImageView commentButtonIcon;
        @InjectView(R.id.commentButton) View commentButton;

        ContentArea contentArea;
        CommentListFragment mCommentListFragment;

        /**
         * Share, comment and image-click listeners are wired once per holder. The praise listener
         * is set in bind instead, because it needs the current thread.
         */
        public HeadViewHolder(final CommentListFragment commentListFragment, View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mCommentListFragment = commentListFragment;
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicShare topicShare = new TopicShare(commentListFragment);
                    topicShare.ShareTopicThread(TopicUtil.currentTopicThread);
                }
            });
            shareButton.setOnTouchListener(new ShareButtonOnTouchListener(shareButtonIcon));
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListFragment.startActivity(new Intent(G.ctx(), AddCommentActivity.class));
                }
            });
            commentButton.setOnTouchListener(new CommentButtonOnTouchListener(commentButtonIcon));
            // The tapped view's tag is read as a ClickImageParam, whose urls, position and
            // needEdit flag are passed to ImagePagerActivity.
            contentArea = new ContentArea(itemView, null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(commentListFragment.getActivity(), ImagePagerActivity.class);
                            ContentArea.ClickImageParam param = (ContentArea.ClickImageParam)v.getTag();
                            intent.putExtra("mArrayUri", param.urls);
                            intent.putExtra("mPagerPosition", param.pos);
                            intent.putExtra("needEdit", param.needEdit);
                            commentListFragment.startActivity(intent);
                        }
                    });
        }
        public void bind(final TopicThread topicThread) {
            name.setText(topicThread.uname);
            try {
                TimeTableApp.picasso().load(topicThread.avatar).into(avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CharSequence timeSpan = Utils.getRelativeTimeSpanString(time.getContext(), topicThread.created * 1000L);
            time.setText(timeSpan);
            // For example, total_praise 5 with is_praised 1 shows "5 赞了"; any other is_praised
            // value shows "5 赞".
            praiseButton.setText(topicThread.total_praise + (topicThread.is_praised == 1 ? " 赞了" : " 赞"));
            praiseImage.setImageResource(topicThread.is_praised == 1 ? R.drawable.up_praise_checked : R.drawable.up_praise_unchecked);
            // Replaced on every bind so that it captures the current topicThread. The flag flips
            // before the request, and its new value becomes the type, so praising sends 1 and
            // unpraising sends 0.
            praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topicThread.is_praised = (topicThread.is_praised == 1 ? 0 : 1);
                    mCommentListFragment.ThreadPraise(topicThread.id, topicThread.is_praised, topicThread);
                }
            });
            ArrayList<String> imageURLArrayList = TopicUtil.getImageURLs(topicThread);
            // 填充richContent区
            contentArea.setData(TopicUtil.parseThreadContent(mCommentListFragment.getActivity(), topicThread.content), imageURLArrayList);
        }
    }

    /**
     * Footer row that shows a spinner while loading, a tap-to-retry message on failure, or a
     * custom text, and is collapsed otherwise.
     */
    static class ListViewFootHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.layout) View mLayout;
        @InjectView(R.id.textView) TextView mTextView;
        @InjectView(R.id.progressBar) View mLoading;

        ListViewFootHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The footer starts hidden until loadMore asks it to show loading.
            dismiss();
        }

        /**
         * The mLayout null check covers calls made before injection has filled the fields. Every
         * call resets the text to the failure message, so showFail needs no text of its own and
         * replaces any earlier showText message. loading picks whether the spinner or the text is
         * visible.
         */
        private void show(boolean show, boolean loading) {
            if (mLayout == null) return;
            mTextView.setText("加载失败，点击重新加载");
            if (show) {
                mLayout.setVisibility(View.VISIBLE);
                mLayout.setPadding(0, 0, 0, 0);
                if (loading) {
                    // 正在加载
                    mTextView.setVisibility(View.INVISIBLE);
                    mLoading.setVisibility(View.VISIBLE);
                } else {
                    // 显示文本
                    mTextView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.INVISIBLE);
                }
            } else {
                mLayout.setVisibility(View.INVISIBLE);
                // Negative top padding equal to the height collapses the row; for example, a 48px
                // footer gets top padding -48. Before layout, getHeight returns 0, so the
                // constructor's dismiss only hides the row without collapsing it.
                mLayout.setPadding(0, -mLayout.getHeight(), 0, 0);
            }
        }

        public void dismiss() { show(false, true); }

        public void showFail() { show(true, false); }

        public void showLoading() {
            show(true, true);
        }

        /**
         * Sets its own text and does not go through show, so the failure message does not
         * overwrite it.
         */
        public void showText(String text) {
            mTextView.setText(text);
            mLayout.setVisibility(View.VISIBLE);
            mLayout.setPadding(0, 0, 0, 0);
            mTextView.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.INVISIBLE);
        }
    }
}
