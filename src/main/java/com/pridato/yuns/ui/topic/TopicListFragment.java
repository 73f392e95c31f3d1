/*
 * Shows a pull-to-refresh list of topics fetched from the server, split into ongoing, upcoming and
 * past groups, with a label on the first upcoming and the first past item. onCreate builds the
 * adapter over the fragment's own mData list and onCreateView attaches it to the list. onResume
 * starts onRefresh, whose Volley callback rewrites mData in place and notifies the adapter. A tap
 * on a row's button stores that topic in TopicUtil.currentTopic before TopicActivity starts, and
 * each successful load also retitles the menu's message item with the unread push count.
 */
package com.pridato.yuns.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicIndexReq;
import com.pridato.yuns.http.response.TopicIndexResult;
import com.pridato.yuns.model.Topic;
import com.pridato.yuns.ui.RefreshBaseFragment;
import com.pridato.yuns.ui.widget.HeaderRecyclerViewAdapter;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.util.Fn;
import com.zenlebex.timetable.util.Str;

import java.util.ArrayList;
import java.util.List;

import zenlebex.ui.Toasts;

public class TopicListFragment extends RefreshBaseFragment {


    /**
     * Assigned by ButterKnife.inject in onCreateView and null before that.
     */
    RecyclerView mList;

    /**
     * The adapter keeps this same list object, so a refresh clears and refills it here and then
     * only has to call notifyDataSetChanged.
     */
    ArrayList<Topic> mData = new ArrayList<Topic>();
    public TopicListAdapter mAdapter;
    /**
     * Kept so onOptionsItemSelected can recognise the click by identity and the refresh callback
     * can retitle it. It stays null until the menu exists, which the callback checks.
     */
    MenuItem messageButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onCreateView, because onCreateView attaches it to the list. The
        // adapter's constructor calls getActivity(), which is already set when onCreate runs.
        mAdapter = new TopicListAdapter(mContext,this, this.mData);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        messageButton = TopicMessageActivity.addMessageItem(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Compared by reference with the item created in onCreateOptionsMenu; any other item goes
        // to the default handling.
        if (item == messageButton) {
            TopicMessageActivity.startTopicMessageActivity(this, mContext);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.up_topic_list_fragment, container, false);
        // Must run before mList is used below, because it is what assigns mList from the inflated
        // root.
        ButterKnife.inject(this, root);
        // 设置列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);

        // 下拉刷新构件
        initSwipeRefreshLayout(root);
        // Shows the spinner at once; onResume sends the request, and either the response or the
        // error callback turns the spinner off.
        setRefreshing(true);
        return root;
    }


    @Override
    public void onRefresh() {
        TopicIndexReq req = new TopicIndexReq(
                new Response.Listener<TopicIndexResult>() {
                    @Override
                    public void onResponse(TopicIndexResult result) {
                        mData.clear();
                        // Dividing milliseconds by 1000 gives seconds, so start_time and end_time
                        // are compared as epoch seconds.
                        long now = System.currentTimeMillis() / 1000;
                        ArrayList<Topic> oldTopics = new ArrayList<Topic>();
                        // Each flag lets only the first topic of its group carry a label. Flag 1
                        // marks the first upcoming topic ("接下来") and flag 2 the first past one
                        // ("更多话题"), and BasicViewHolder.bind shows the label from it.
                        boolean nextFlag = false;
                        boolean oldFlag = false;
                        for(Topic topic : result.topic) {
                            // Example with now = 1000: end 900 is past; start 800 with end 1200 is
                            // ongoing; start 1100 is upcoming. A start or end of exactly 1000
                            // fails every strict comparison and falls into the last branch, which
                            // treats the topic as past.
                            if(topic.end_time < now) {
                                // 历史话题
                                if(!oldFlag) {
                                    topic.flag = 2;
                                    oldFlag = true;
                                }
                                // Past topics are held aside and appended after all ongoing and
                                // upcoming ones, which keep their response order in mData.
                                oldTopics.add(topic);
                            } else if(topic.start_time < now &&
                                    topic.end_time > now) {
                                // 正在进行的话题
                                mData.add(topic);
                            } else if(topic.start_time > now) {
                                // 下一个话题
                                if(!nextFlag) {
                                    topic.flag = 1;
                                    nextFlag = true;
                                }
                                mData.add(topic);
                            } else { // 不合理数据
                                if(!oldFlag) {
                                    topic.flag = 2;
                                    oldFlag = true;
                                }
                                oldTopics.add(topic);
                            }
                        }

                        if(!oldTopics.isEmpty()) {
                            mData.addAll(oldTopics);
                        }

                        // Needed because mData was changed in place, not replaced.
                        mAdapter.notifyDataSetChanged();
                        if((messageButton != null)) {
                            // For example, 3 unread messages give the title "消息(3)"; zero restores
                            // the plain title.
                            int num = XGPushReceiver.getUnreadMessageCount();
                            if(num > 0) {
                                messageButton.setTitle("消息(" + num +")");
                            } else {
                                messageButton.setTitle("消息");
                            }
                        }
                        // 更新结束
                        setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // mData is left untouched, so the previous list stays on screen after a failed
                // refresh.
                Toasts.showFailure("获取话题列表失败，请检测网络并刷新");
                setRefreshing(false);
            }
        });

        // Access the RequestQueue through your singleton class.
        YunsApp.queue().add(req);
    }

    @Override
    public void onResume() {

        // Each return to the fragment reloads the list, so the topic times and the unread count
        // are checked against the current clock.
        setRefreshing(true);
        super.onResume();
        onRefresh();
    }


    /**
     * Supplies header and topic rows to HeaderRecyclerViewAdapter. Every topic row uses view type
     * 0 and one layout, and the index passed to bind is the index into mTopics.
     */
    public static class TopicListAdapter extends HeaderRecyclerViewAdapter implements
            BasicViewHolder.OnViewHolderClickListener {

        private final LayoutInflater mInflater;
        private Context mContext;
        private TopicListFragment mFragment;
        private List<Topic> mTopics;


        public TopicListAdapter(Context context,TopicListFragment fragment,List<Topic> results) {
            mInflater = LayoutInflater.from(fragment.getActivity());
            mContext = context;
            mFragment = fragment;
            mTopics = results;
        }

        @Override
        public BasicViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(BasicViewHolder.sLayoutResId, parent, false);
            BasicViewHolder basicViewHolder = new BasicViewHolder(view);
            return basicViewHolder;
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int i) {
            BasicViewHolder basicViewHolder = (BasicViewHolder) viewHolder;
            // Passes the adapter as the click listener and i as the position, so a click reports
            // the mTopics index this row was last bound to.
            basicViewHolder.bind(mTopics.get(i), this, i);
        }

        @Override
        public int getBasicItemType(int i) {
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            return mTopics.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
            // The header layout is inflated with nothing bound to it, so it shows only its static
            // content.
            View view = mInflater.inflate(HeadViewHolder.sLayoutResId, viewGroup, false);
            HeadViewHolder headViewHolder = new HeadViewHolder(view);

            return headViewHolder;
        }

        @Override
        public void OnViewHolderClick(int position) {
            try {
                // The Intent carries no extras; the chosen topic travels in this static field, so
                // it is set before startActivity. Any exception, such as an out-of-range position,
                // is printed and the click is dropped.
                TopicUtil.currentTopic = mTopics.get(position);
                mFragment.startActivity(new Intent(mContext, TopicActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds one topic row's views, filled by ButterKnife.inject in the constructor, and rebinds
     * them to each topic the adapter passes in.
     */
    static class BasicViewHolder extends RecyclerView.ViewHolder {

        public static int sLayoutResId = R.layout.up_topic_list_item;

        ImageView image;


        TextView title;

        TextView summary;

        View lastReplyInfo;

        TextView lastReplyName;

        TextView lastReplyTime;

        TextView groupTitle;

        /**
         * Rewritten on every bind, so a recycled row reports its current position.
         */
        int mPosition;
        OnViewHolderClickListener mOnViewHolderClickListener;

        View showTopicButton;


        public BasicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind(Topic topic, OnViewHolderClickListener onViewHolderClickListener, int position) {
            mOnViewHolderClickListener = onViewHolderClickListener;
            mPosition = position;

            // 绑定点击事件
            showTopicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the fields when the click happens, so it uses the listener and
                    // position from the latest bind.
                    mOnViewHolderClickListener.OnViewHolderClick(mPosition);
                }
            });
            // 绑定标题等
            title.setText(topic.title);
            summary.setText(topic.summary);

            // 最后回复信息
            lastReplyInfo.setVisibility(
                    Fn.isEmpty(topic.last_join_uname) ? View.GONE : View.VISIBLE);

            // When the name is empty the reply block is hidden, and the name and time views keep
            // whatever text an earlier binding left in them.
            if (Str.isNotEmpty(topic.last_join_uname)) {
                lastReplyName.setText(topic.last_join_uname);
                lastReplyTime.setText(topic.timeLabel());
            }

            try {
                // Any exception from the image load is printed and skipped, so the rest of the row
                // still binds.
                TimeTableApp.picasso().load(topic.pic).into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every branch sets visibility explicitly because a recycled row may still show a
            // label from an earlier topic; flag 0 hides it.
            if (1 == topic.flag) {
                groupTitle.setText("接下来");
                groupTitle.setVisibility(View.VISIBLE);
            } else if (2 == topic.flag) {
                groupTitle.setText("更多话题");
                groupTitle.setVisibility(View.VISIBLE);
            } else {
                groupTitle.setVisibility(View.GONE);
            }
        }

        /**
         * Implemented by TopicListAdapter; the int is an index into its topic list.
         */
        public interface OnViewHolderClickListener {
            public void OnViewHolderClick(int positon);
        }
    }


    /**
     * A header row with no fields; the adapter only inflates its layout.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        public static int sLayoutResId = R.layout.up_topic_list_head;

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }


}
