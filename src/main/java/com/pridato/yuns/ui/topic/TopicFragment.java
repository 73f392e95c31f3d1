/*
 * Shows one topic as a scrolling list: a header with the topic's banner and text, recommended
 * users, hot threads and a paged list of all threads, followed by a footer row for load state.
 * onRefresh chains two network requests, detail and then the first thread page, and rebuilds
 * mData, the list that the adapter reads by position. Binding the last data row calls loadMore,
 * which appends the next page using mCurrentThreadsCount as offset. Row holders hand the chosen
 * topic, thread or user to other screens through static fields on TopicUtil before starting them.
 * A praise tap flips the thread's flag locally, and ThreadPraise then confirms or reverts it.
 */
package com.pridato.yuns.ui.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicDetailReq;
import com.pridato.yuns.http.request.TopicThreadListReq;
import com.pridato.yuns.http.request.TopicThreadPraiseReq;
import com.pridato.yuns.http.response.TopicDetailResult;
import com.pridato.yuns.http.response.TopicThreadListResult;
import com.pridato.yuns.http.response.TopicThreadPraiseResult;
import com.pridato.yuns.model.Topic;
import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.model.TopicUserRecommend;
import com.pridato.yuns.ui.RefreshBaseFragment;
import com.pridato.yuns.ui.image.ImagePagerActivity;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.util.Utils;
import com.zenlebex.youjia.model.Login;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class TopicFragment extends RefreshBaseFragment {

    @InjectView(R.id.listView)
    RecyclerView mList;

    @InjectView(R.id.addThreadButton)
    Button mAddThreadButton;

    @InjectView(R.id.floatingMenu)
    FloatingActionsMenu mFloatingActionsMenu;

    @InjectView(R.id.addThreadFloatingButton)
    AddFloatingActionButton mAddThreadFloatingButton;

    @InjectView(R.id.shareTopic)
    FloatingActionButton mShareTopicFloatingButton;

    /**
     * Kept from onCreateView so the adapter can inflate rows later; it must be set before the list
     * first lays out.
     */
    LayoutInflater mInflater;

    /**
     * Points at the most recently created footer holder. onCreateViewHolder replaces it each time
     * it builds a footer, and loadMore and showNoMoreThreadText drive the footer only through this
     * field.
     */
    ListViewFootHolder mListViewFootHolder = null;

    /**
     * Set when the options menu is built and null until then, so the unread-count updates after
     * each load skip it while it is null.
     */
    MenuItem mMessageButton = null;

    int mTotalThread = 0;

    /**
     * Threads fetched so far from the paged list; loadMore sends it as the offset of the next
     * page, and hot threads are not counted. Example: a first page of 20 gives offset 20, and a
     * next page of 15 raises it to 35.
     */
    int mCurrentThreadsCount = 0;

    /**
     * Lets only one page request be in flight; both the success and error callbacks clear it.
     */
    boolean mLoadingMore = false;

    /**
     * Emoji size in pixels, passed as both width and height when a thread's content is parsed;
     * computed once when the class loads.
     */
    private static final int ContentAreaEmojiSize = G.dp2px(22);

    /**
     * Rows in display order. The footer is not stored here; the adapter adds it as one extra
     * position after the last entry.
     */
    ArrayList<ListItem> mData = new ArrayList<ListItem>();

    /**
     * Ordinals serve as the adapter's view types on both the getItemViewType and
     * onCreateViewHolder sides. Foot is never stored in mData and is returned only for the extra
     * last position.
     */
    enum ListItemType {
        Tittle,
        Summary,
        UserRecommend,
        ThreadHot,
        MoreThread,
        Foot
    }

    /**
     * Base row entry. Each subclass sets its own type in its constructor, so the Summary default
     * holds only for a plain ListItem.
     */
    static class ListItem {
        ListItemType type = ListItemType.Summary;
    }

    /**
     * Section heading row; one type serves every heading text the refresh adds.
     */
    static class ItemTitle extends ListItem {
        String title;
        View.OnClickListener onClickListener = null;

        ItemTitle(String title) {
            this.type = ListItemType.Tittle;
            this.title = title;
        }
    }

    static class ItemTopicSummary extends ListItem {
        Topic topic;

        ItemTopicSummary() {
            this.type = ListItemType.Summary;
        }
    }

    static class ItemUserRecommend extends ListItem {
        TopicUserRecommend userRecommend;

        ItemUserRecommend() {
            this.type = ListItemType.UserRecommend;
        }
    }

    /**
     * Used for both hot threads and paged threads, so every thread row carries the ThreadHot type.
     */
    static class ItemThreadHot extends ListItem {
        TopicThread topicThread;

        ItemThreadHot() {
            this.type = ListItemType.ThreadHot;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called, and the message item would never be
        // created.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Keeps the added item so onOptionsItemSelected can match it by identity and the load
        // callbacks can set its title to the unread count.
        mMessageButton = TopicMessageActivity.addMessageItem(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == mMessageButton) {
            TopicMessageActivity.startTopicMessageActivity(this, mContext);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.up_topic_fragment, container, false);

        // Must run before mList is used below, because injection is what assigns it.
        ButterKnife.inject(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);

        // An id below zero means no topic is available, so the screen reports failure and closes
        // instead of sending requests for it.
        if (TopicUtil.currentTopic.id < 0) {
            Toasts.showFailure("获取话题信息失败，请检测网络并刷新");
            getActivity().finish();
        } else {
            initSwipeRefreshLayout(view);
            setRefreshing(true);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Every resume refetches the whole topic, so returning from another screen shows current
        // data. The spinner is turned on first so it shows while the requests run.
        setRefreshing(true);
        super.onResume();
        onRefresh();
    }

    RecyclerView.Adapter<BaseViewHolder> mAdapter = new RecyclerView.Adapter<BaseViewHolder>() {

        @Override
        public int getItemCount() {
            // One extra position for the footer, so an empty mData still yields one row.
            return mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to the size is the footer slot. Example: with 5 items, positions
            // 0 to 4 map to their item types and position 5 maps to Foot.
            if (position == mData.size())
                return ListItemType.Foot.ordinal();
            else
                return mData.get(position).type.ordinal();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            BaseViewHolder viewHolder;

            // Compares with ordinals because getItemViewType returned them. ThreadHot and
            // MoreThread share the thread layout, and any other value falls through to the footer.
            if (viewType == ListItemType.Tittle.ordinal()) {
                view = mInflater.inflate(TitleViewHolder.sLayoutResId, parent, false);
                viewHolder = new TitleViewHolder(view);
            } else if (viewType == ListItemType.Summary.ordinal()) {
                view = mInflater.inflate(TopicSummaryViewHolder.sLayoutResId, parent, false);
                viewHolder = new TopicSummaryViewHolder(view);
            } else if (viewType == ListItemType.UserRecommend.ordinal()) {
                view = mInflater.inflate(UserRecommendViewHolder.sLayoutResId, parent, false);
                viewHolder = new UserRecommendViewHolder(TopicFragment.this, view);
            } else if (viewType == ListItemType.ThreadHot.ordinal() ||
                    viewType == ListItemType.MoreThread.ordinal()) {
                view = mInflater.inflate(ThreadViewHolder.sLayoutResId, parent, false);
                viewHolder = new ThreadViewHolder(TopicFragment.this, view);
            } else {
                view = mInflater.inflate(R.layout.up_listview_foot, parent, false);
                // Each new footer holder replaces the stored one, so loadMore always drives the
                // footer created last.
                mListViewFootHolder = new ListViewFootHolder(view);
                viewHolder = mListViewFootHolder;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The footer position equals mData.size() and is skipped, so the footer's bind is
            // never reached from here.
            if (position > mData.size()) {
                Log.e("TopicFragment", "onBindViewHolder() position > mData.size()");
            } else if (position != mData.size()) {
                // Any item goes to any holder; each holder checks the item's class and, on a
                // mismatch, logs and leaves the row as it was.
                holder.bind(mData.get(position));
                // Reaching the last data item loads the next page
                if (position == mData.size() - 1)
                    loadMore();
            }
        }
    };

    /**
     * Shared row contract: the adapter creates a holder per view type and calls bind again on each
     * reuse, so bind has to set every view state that varies between items.
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(ListItem item);
    }

    /** Tittle ViewHolder 开始 */

    static class TitleViewHolder extends BaseViewHolder {

        /**
         * Layout the adapter inflates for heading rows; it is static so the adapter can read it
         * before any holder exists.
         */
        public static int sLayoutResId = R.layout.up_topic_title_item;

        @InjectView(R.id.title)
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bind(ListItem item) {
            if(!(item instanceof ItemTitle)) {
                Log.e("TitleViewHolder", "错误的ListItem类型");

                return;
            }

            ItemTitle title = (ItemTitle) item;
            this.title.setText(title.title);
        }

    }

    /** Tittle ViewHolder 结束 */

    /** Summary ViewHolder 开始 */

    static class TopicSummaryViewHolder extends BaseViewHolder {

        /**
         * Layout the adapter inflates for the topic header row.
         */
        public static int sLayoutResId = R.layout.up_topic_head;

        @InjectView(R.id.topic_image)
        ImageView image;

        @InjectView(R.id.topic_title)
        TextView title;

        @InjectView(R.id.topic_summary_area)
        View summaryArea;

        @InjectView(R.id.topic_summary)
        TextView summary;

        @InjectView(R.id.topic_detail)
        TextView contentText;

        @InjectView(R.id.topic_show_detail)
        TextView showDetail;

        /** Picasso holds a Target weakly: the holder keeps the banner's until it is loaded. */
        Target bannerTarget;

        public TopicSummaryViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bind(ListItem item) {
            if(!(item instanceof ItemTopicSummary)) {
                Log.e("TopicSummaryViewHolder", "错误的ListItem类型");

                return;
            }

            ItemTopicSummary summary = (ItemTopicSummary) item;

            // Errors raised while starting the load are printed and ignored, so the text parts
            // below still bind.
            try {
                Picasso picasso = TimeTableApp.picasso();
                // On success the bitmap also goes into TopicUtil.currentTopicBannerImage, shared
                // state readable elsewhere. The failure and placeholder callbacks leave the image
                // as it is.
                picasso.load(summary.topic.pic).into(bannerTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        image.setImageBitmap(bitmap);

                        TopicUtil.currentTopicBannerImage = bitmap;
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }

            this.title.setText(summary.topic.title);

            // Content over 30 characters shows a shortened copy plus " ..." in summaryArea and
            // hides the full text until the expand link is tapped; shorter content shows the full
            // text directly. Example: 45 characters show the cut prefix plus " ...", while 20
            // characters show all 20.
            boolean exceededMaxLength = false;
            String displayContent = summary.topic.content;
            if(displayContent.length() > 30) {
                try {
                    displayContent = Utils.subStringWithChinese(displayContent, 0, 30, "UTF-8") + " ...";
                    summaryArea.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                } catch (UnsupportedEncodingException e) {
                    exceededMaxLength = true;
                    summaryArea.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                }
            } else {
                summaryArea.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
            }
            if(exceededMaxLength) {
                displayContent = "...";
            }

            this.summary.setText(displayContent);

            // The full text is always set here, so expanding needs no further data.
            contentText.setText(summary.topic.content);
        }

        @OnClick(R.id.topic_show_detail)
        public void onShowDetailClick() {
            // Expanding goes one way; only the next bind collapses the row again.
            summaryArea.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
        }
    }

    /** Summary ViewHolder 结束 */

    /** UserRecommend ViewHolder 开始 */

    static class UserRecommendViewHolder extends BaseViewHolder {

        /**
         * Layout the adapter inflates for recommended-user rows.
         */
        public static int sLayoutResId = R.layout.up_topic_top_user_item;

        @InjectView(R.id.avatar_view)
        ImageView avatar;

        @InjectView(R.id.name)
        TextView name;

        @InjectView(R.id.text)
        TextView contentText;

        /**
         * Used to start the user timeline from the fragment, since this nested class is static.
         */
        TopicFragment mFragment;

        View mItemView;

        public UserRecommendViewHolder(TopicFragment fragment, View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            mFragment = fragment;
            mItemView = itemView;
        }

        @Override
        public void bind(ListItem item) {
            if(!(item instanceof ItemUserRecommend)) {
                Log.e("UserRecommendViewHolder", "错误的ListItem类型");

                return ;
            }

            final ItemUserRecommend recommend = (ItemUserRecommend) item;
            this.name.setText("@" + recommend.userRecommend.uname);
            contentText.setText(recommend.userRecommend.content);

            try {
                Picasso picasso = TimeTableApp.picasso();
                picasso.load(recommend.userRecommend.avatar).into(avatar);
            } catch (Exception e){
                e.printStackTrace();
            }

            // Reset on every bind so the click refers to this row's current item. The intent
            // carries no extras, so TopicUtil.currentUser has to be assigned before the activity
            // starts.
            mItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TopicUtil.currentUser = recommend.userRecommend;
                    mFragment.startActivity(new Intent(G.ctx(), UserTimelineActivity.class));
                }
            });
        }
    }

    /** UserRecommend ViewHolder 结束 */

    /** ThreadHot ViewHolder 开始 */

    static class ThreadViewHolder extends BaseViewHolder {

        public static int sLayoutResId = R.layout.up_topic_thread_list_item;

        @InjectView(R.id.name)
        TextView name;

        @InjectView(R.id.avatar_view)
        ImageView avatar;

        @InjectView(R.id.time)
        TextView time;

        @InjectView(R.id.praiseImage)
        ImageView praiseImage;

        @InjectView(R.id.praiseButton)
        Button praiseButton;

        @InjectView(R.id.shareButtonIcon)
        ImageView shareButtonIcon;

        @InjectView(R.id.shareButton)
        View shareButton;

        @InjectView(R.id.commentButtonIcon)
        ImageView commentButtonIcon;

        @InjectView(R.id.commentButton)
        View commentButton;

        @InjectView(R.id.TopicItem)
        View topicItem;

        @InjectView(R.id.commentLikeArea)
        View commentLikeArea;

        @InjectView(R.id.commentMoreCount)
        View commentMoreCount;

        TopicFragment mFragment;

        ContentArea contentArea;
        CommentArea commentArea;

        View mItemView;

        public ThreadViewHolder(TopicFragment fragment, View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            mFragment = fragment;
            mItemView = itemView;

            // Both areas are built once per holder and refilled on each bind.
            commentArea = new CommentArea(mItemView, G.ctx());
            contentArea = new ContentArea(mItemView, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mFragment.getActivity(), ImagePagerActivity.class);
                    // The clicked image view's tag holds the URLs, position and edit flag, which
                    // are passed to ImagePagerActivity as extras.
                    ContentArea.ClickImageParam clickImageParam = (ContentArea.ClickImageParam) v.getTag();
                    intent.putExtra("mArrayUri", clickImageParam.urls);
                    intent.putExtra("mPagerPosition", clickImageParam.pos);
                    intent.putExtra("needEdit", clickImageParam.needEdit);
                    mFragment.startActivity(intent);
                }
            });
        }

        @Override
        public void bind(ListItem item) {
            if(!(item instanceof ItemThreadHot)) {
                Log.e("ThreadHotViewHolder", "错误的ListItem类型");

                return ;
            }

            final ItemThreadHot hot = (ItemThreadHot) item;
            // Listeners are reattached on every bind because holders are reused for different
            // threads; each closure captures this bind's item.
            commentMoreCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicUtil.currentTopicThread = hot.topicThread;
                    mFragment.startActivity(new Intent(G.ctx(), CommentListActivity.class));
                }
            });

            name.setText(hot.topicThread.uname);
            try {
                Picasso picasso = TimeTableApp.picasso();
                picasso.load(hot.topicThread.avatar).into(avatar);
            } catch (Exception e){
                e.printStackTrace();
            }

            // created is in seconds. The long cast before multiplying by 1000 keeps the product
            // out of int range limits: 1,500,000,000 s becomes 1,500,000,000,000 ms, far beyond
            // the int maximum.
            CharSequence relativeTime = Utils.getRelativeTimeSpanString(time.getContext(), (long) hot.topicThread.created * 1000);
            time.setText(relativeTime);

            // An is_praised value of 1 means praised; it picks both the label suffix and the
            // checked icon.
            praiseButton.setText(hot.topicThread.total_praise + (hot.topicThread.is_praised == 1 ? " 赞了" : " 赞"));
            praiseImage.setImageResource(hot.topicThread.is_praised == 1 ? R.drawable.up_praise_checked : R.drawable.up_praise_unchecked);
            praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag flips at once, but the label and icon change only when
                    // ThreadPraise's success callback notifies the adapter.
                    hot.topicThread.is_praised = (hot.topicThread.is_praised == 1 ? 0 : 1);
                    mFragment.ThreadPraise(hot.topicThread.id, hot.topicThread.is_praised, hot.topicThread);
                }
            });

            // Content clicks and reply-block clicks share this listener; both open the comment
            // list after storing the thread in TopicUtil.currentTopicThread.
            View.OnClickListener onContentClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TopicUtil.currentTopicThread = hot.topicThread;
                    mFragment.startActivity(new Intent(G.ctx(), CommentListActivity.class));
                }
            };

            commentArea.displayContentData(hot.topicThread.reply, hot.topicThread.total_reply);
            commentArea.setOnClickItemListener(onContentClickListener);

            ArrayList<String> imageList = TopicUtil.getImageURLs(hot.topicThread);
            // Image URLs go in separately from the parsed text, which carries emoji sized to
            // ContentAreaEmojiSize.
            contentArea.setData(TopicUtil.parseThreadContent(mFragment.getActivity(), hot.topicThread.content, ContentAreaEmojiSize, ContentAreaEmojiSize), imageList);
            contentArea.setOnClickContentListener(onContentClickListener);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TopicShare(mFragment).ShareTopicThread(hot.topicThread);
                }
            });

            shareButton.setOnTouchListener(new ShareButtonOnTouchListener(shareButtonIcon));

            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicUtil.currentTopicThread = hot.topicThread;
                    mFragment.startActivity(new Intent(G.ctx(), AddCommentActivity.class));
                }
            });
            commentButton.setOnTouchListener(new CommentButtonOnTouchListener(commentButtonIcon));

            // Hides the reply block when the thread has no replies, including when the list is
            // null.
            if(hot.topicThread.reply == null || hot.topicThread.reply.size() <= 0) {
                commentLikeArea.setVisibility(View.GONE);
            } else {
                commentLikeArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /** ThreadHot ViewHolder 结束 */

    static class ListViewFootHolder extends BaseViewHolder {

        /**
         * Footer container whose visibility and padding show, hide or collapse the whole row.
         */
        @InjectView(R.id.layout)
        View mLayout;

        @InjectView(R.id.textView)
        TextView mTextView;

        @InjectView(R.id.progressBar)
        View mLoading;

        ListViewFootHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            dismiss();
        }

        /**
         * Returns if the views were never injected. Each call first resets the text to the retry
         * message, so text set by showText lasts only until the next call. Hiding uses INVISIBLE
         * and a negative top padding of the row's current height, and showing restores zero
         * padding.
         */
        private void show(boolean visible, boolean loading) {
            if(mLayout == null) return;

            mTextView.setText("加载失败，点击重新加载");

            if(visible) {
                mLayout.setVisibility(View.VISIBLE);
                mLayout.setPadding(0, 0, 0, 0);
                if(loading) {
                    mTextView.setVisibility(View.INVISIBLE);
                    mLoading.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.INVISIBLE);
                }
            } else {
                mLayout.setVisibility(View.INVISIBLE);
                mLayout.setPadding(0, -mLayout.getHeight(), 0, 0);
            }
        }

        /**
         * The loading flag has no effect when hiding, since it is read only in the visible branch.
         */
        public void dismiss() {
            show(false, true);
        }

        public void showLoading() {
            show(true, true);
        }

        public void showFail() {
            show(true, false);
        }

        /**
         * Shows the row with the given text and no spinner, without going through show, so the
         * custom text is not overwritten here.
         */
        public void showText(String showText) {
            mTextView.setText(showText);

            mLayout.setVisibility(View.VISIBLE);
            mLayout.setPadding(0, 0, 0, 0);
            mTextView.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.INVISIBLE);
        }

        /**
         * Footer state is driven directly by the fragment, not by a list item.
         */
        @Override
        public void bind(ListItem item) {
            // Do nothing
        }
    }

    @Override
    public void onRefresh() {
        // The thread-list request is sent only from inside the detail response, so the list is
        // rebuilt only when both requests succeed. An error in either one shows a failure toast,
        // stops the spinner and closes the activity.
        final TopicDetailReq req =
                new TopicDetailReq(TopicUtil.currentTopic.id,
                        new Response.Listener<TopicDetailResult>() {
                            @Override
                            public void onResponse(final TopicDetailResult response) {
                                // The fragment may be detached by the time the response arrives;
                                // returning early avoids using a missing activity.
                                if(getActivity() == null) { return; }
                                getActivity().setTitle(response.topic.title);
                                TopicThreadListReq topicThreadListReq =
                                        new TopicThreadListReq(TopicUtil.currentTopic.id, 0,
                                                new Response.Listener<TopicThreadListResult>() {
                                                    @Override
                                                    public void onResponse(final TopicThreadListResult result) {
                                                        if(getActivity() == null) { return; }

                                                        // Copies the fetched content into the shared
                                                        // TopicUtil.currentTopic.
                                                        TopicUtil.currentTopic.content = response.topic.content;

                                                        String messageType = null;
                                                        String messageKey = "";
                                                        String username = "";
                                                        // The -1 ids and empty username are the no-target
                                                        // defaults; without a push message type they stay
                                                        // unchanged.
                                                        int threadId = -1;
                                                        int replyId = -1;
                                                        if(getActivity().getIntent() != null) {
                                                            messageType = getActivity().getIntent().getStringExtra("IntentExtra_MessageType");
                                                        }
                                                        // A push message decides which item the list scrolls to
                                                        if (!TextUtils.isEmpty(messageType)) {
                                                            messageKey = getActivity().getIntent().getStringExtra("IntentExtra_MessageKey");
                                                            // topic_reply gives a reply id matched against
                                                            // thread ids in both lists. topic_recommend_thread
                                                            // gives a thread id matched only among hot threads.
                                                            // topic_recommend_user uses the logged-in username,
                                                            // matched among recommended users.
                                                            switch (messageType) {
                                                                case "topic_reply":
                                                                    if (!TextUtils.isEmpty(messageKey))
                                                                        replyId = Integer.parseInt(messageKey);
                                                                    break;
                                                                case "topic_recommend_thread":
                                                                    if (!TextUtils.isEmpty(messageKey))
                                                                        threadId = Integer.parseInt(messageKey);
                                                                    break;
                                                                case "topic_recommend_user":
                                                                    username = Login.getLogin(mContext).getUsername();
                                                                    break;
                                                            }
                                                        }
                                                        // The last match wins. Example: summary at 0,
                                                        // heading at 1 and users at 2 and 3; if the username
                                                        // matches the second user, scrollPosition becomes 3.
                                                        int scrollPosition = -1;

                                                        // Cleared before rebuilding, and the adapter is told
                                                        // only after the whole rebuild.
                                                        mData.clear();

                                                        // The summary is always row 0.
                                                        mData.add(new ItemTopicSummary() {{
                                                            topic = response.topic;
                                                        }});

                                                        // Each heading is added only when its section has
                                                        // entries.
                                                        if (response.user_recommend != null && response.user_recommend.size() > 0) {
                                                            mData.add(new ItemTitle("推荐用户"));
                                                        }
                                                        if (response.user_recommend != null)
                                                        for (final TopicUserRecommend item : response.user_recommend) {
                                                            mData.add(new ItemUserRecommend() {{
                                                                userRecommend = item;
                                                            }});
                                                            if (!TextUtils.isEmpty(username) && username.equals(item.uname))
                                                                scrollPosition = mData.size() - 1;
                                                        }
                                                        if (response.thread_hot != null && response.thread_hot.size() > 0) {
                                                            mData.add(new ItemTitle("热门讨论"));
                                                        }
                                                        if (response.thread_hot != null)
                                                        for (final TopicThread item : response.thread_hot) {
                                                            mData.add(new ItemThreadHot() {{
                                                                topicThread = item;
                                                            }});
                                                            if (threadId == item.id)
                                                                scrollPosition = mData.size() - 1;
                                                            else if (replyId == item.id)
                                                                scrollPosition = mData.size() - 1;
                                                        }

                                                        // Exactly one heading precedes the paged threads:
                                                        // "更多讨论" when hot threads exist, else "所有讨论" when
                                                        // the first page has threads, else the empty-topic
                                                        // prompt.
                                                        ItemTitle title = null;
                                                        if (response.thread_hot != null && response.thread_hot.size() > 0) {
                                                            title = new ItemTitle("更多讨论");
                                                        } else if (result.thread != null && result.thread.size() > 0) {
                                                            title = new ItemTitle("所有讨论");
                                                        } else {
                                                            title = new ItemTitle("目前没有讨论，快来参与吧");
                                                        }
                                                        mData.add(title);

                                                        if (result.thread != null)
                                                        for (final TopicThread item : result.thread) {
                                                            mData.add(new ItemThreadHot() {{
                                                                topicThread = item;
                                                            }});
                                                            if (replyId == item.id)
                                                                scrollPosition = mData.size() - 1;
                                                        }

                                                        mTotalThread = response.topic.total_thread;
                                                        // Seeds the offset for loadMore from this first
                                                        // page; a null page counts as 0.
                                                        mCurrentThreadsCount = result.thread == null ? 0 : result.thread.size();

                                                        mAdapter.notifyDataSetChanged();

                                                        // Scrolls only after the notify, so the target
                                                        // position exists in the adapter.
                                                        if(scrollPosition != -1)
                                                            mList.scrollToPosition(scrollPosition);

                                                        if (mMessageButton != null) {
                                                            // Example: 3 unread messages give the title "消息(3)",
                                                            // and 0 gives "消息".
                                                            int unreadMessageCount = XGPushReceiver.getUnreadMessageCount();
                                                            if (unreadMessageCount > 0)
                                                                mMessageButton.setTitle("消息(" + unreadMessageCount + ")");
                                                            else
                                                                mMessageButton.setTitle("消息");
                                                        }

                                                        setRefreshing(false);
                                                    }
                                                }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(
                                                    VolleyError e) {
                                                Toasts.showFailure("获取帖子信息失败，请检测网络并刷新");
                                                setRefreshing(false);
                                                if (getActivity() != null) getActivity().finish();
                                            }
                                        });

                                YunsApp.queue().add(topicThreadListReq);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(
                            VolleyError e) {
                        Toasts.showFailure("获取话题信息失败，请检测网络并刷新");
                        setRefreshing(false);
                        if (getActivity() != null) getActivity().finish();
                    }
                });

        YunsApp.queue().add(req);
    }

    public void loadMore() {
        // Binding the last row can happen repeatedly, so calls made while a request is pending
        // return at once.
        if (mLoadingMore) return;
        mLoadingMore = true;
        mListViewFootHolder.showLoading();

        TopicThreadListReq req =
                new TopicThreadListReq(TopicUtil.currentTopic.id, mCurrentThreadsCount,
                        new Response.Listener<TopicThreadListResult>() {

                            @Override
                            public void onResponse(
                                    TopicThreadListResult result) {
                                mLoadingMore = false;
                                // A null or empty page ends paging: the footer shows the no-more
                                // text instead of being dismissed, and the offset stays the same.
                                if (result.thread != null
                                        && result.thread.size() > 0) {
                                    for (final TopicThread item : result.thread) {
                                        mData.add(new ItemThreadHot() {{
                                            topicThread = item;
                                        }});
                                    }
                                    mCurrentThreadsCount += result.thread.size();

                                    mAdapter.notifyDataSetChanged();

                                    mListViewFootHolder.dismiss();
                                } else {
                                    showNoMoreThreadText();
                                }

                                if (mMessageButton != null) {
                                    int unreadMessageCount = XGPushReceiver.getUnreadMessageCount();
                                    if (unreadMessageCount > 0)
                                        mMessageButton.setTitle("消息(" + unreadMessageCount + ")");
                                    else
                                        mMessageButton.setTitle("消息");
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // On failure the offset is unchanged, so the next call requests the same
                        // page again; the footer shows the retry message.
                        mLoadingMore = false;

                        mListViewFootHolder.showFail();
                    }
                });

        YunsApp.queue().add(req);
    }

    void showNoMoreThreadText() {
        // Leaves the footer visible with the end-of-list text rather than hiding it.
        mListViewFootHolder.showText("没有更多帖子了");
    }

    /**
     * value is the new state, 1 to praise and anything else to withdraw, which the caller has
     * already written to threadHot.is_praised. The toast appears before the request completes. On
     * success total_praise moves by one and rows refresh; on failure is_praised is restored, the
     * count stays untouched and an error shows, without notifying the adapter.
     */
    void ThreadPraise(final int tid, final int value, final TopicThread threadHot) {

        if (value == 1) {
            Toasts.showShort("已赞");
        } else {
            Toasts.showShort("已取消赞");
        }

        TopicThreadPraiseReq req = new TopicThreadPraiseReq(tid, value,
                new Response.Listener<TopicThreadPraiseResult>() {

                    @Override
                    public void onResponse(TopicThreadPraiseResult response) {
                        // Example: a count of 7 becomes 8 after praising, or 6 after withdrawing.
                        threadHot.total_praise = threadHot.total_praise + (value == 1 ? 1 : -1);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                threadHot.is_praised = (value == 1 ? 0 : 1);
                Toasts.showFailure((value == 1 ? "赞" : "取消赞") + "失败了，请检测网络并重试");
            }
        });
        YunsApp.queue().add(req);
    }

    public void onAddThread() {
        startActivity(new Intent(mContext, AddThreadActivity.class));
    }

    public void OnAddThreadFloatingButtonClick() {
        // Collapses the floating menu before opening the add-thread screen.
        mFloatingActionsMenu.toggle();
        onAddThread();
    }

    public void onShareTopic() {
        // Collapses the floating menu, then shares the topic held in TopicUtil.currentTopic.
        mFloatingActionsMenu.toggle();
        new TopicShare(this).ShareTopic(TopicUtil.currentTopic);
    }
}
