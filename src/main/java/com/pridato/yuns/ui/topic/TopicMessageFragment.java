/*
 * Lists the topic messages kept by XGPushReceiver and opens the topic of a tapped message. Each
 * refresh, including one on every resume, replaces mData with a new list from XGPushReceiver and
 * notifies the adapter. The adapter reads the mData field for its count, items and rows. A row tap
 * stores the message's topic in TopicUtil.currentTopic before starting TopicActivity.
 */
package com.pridato.yuns.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pridato.yuns.R;
import com.pridato.yuns.model.TopicMessage;
import com.pridato.yuns.ui.RefreshBaseFragment;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.app.TimeTableApp;

import java.util.ArrayList;
import java.util.List;

public class TopicMessageFragment extends RefreshBaseFragment {
    @InjectView(R.id.listView)
    ListView mList;

    /**
     * onRefresh replaces this list instead of filling it; the adapter reads the field on each
     * call, so it sees the new list.
     */
    List<TopicMessage> mData = new ArrayList<>();
    BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Ignores the recycled view argument and inflates a fresh row and holder on every
            // call.
            ViewHolder viewHolder = new ViewHolder();
            View retView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.up_topic_message_item, viewGroup, false);
            viewHolder.avatar = (ImageView) retView.findViewById(R.id.avatar_view);
            viewHolder.name = (TextView) retView.findViewById(R.id.name);
            viewHolder.content = (TextView) retView.findViewById(R.id.content);
            retView.setTag(viewHolder);
            final TopicMessage msg = mData.get(position);
            String type = msg.type;
            // Each known type puts the message's topic title into its text; any other type falls
            // through to a fixed error text.
            if(type.equals(TopicMessage.MessageType_Reply)) {
                viewHolder.content.setText("回复了你 "+
                        msg.topic.title+" 话题下的帖子");
            }else if(type.equals(TopicMessage.MessageType_RecommendUser)) {
                viewHolder.content.setText("将你加入了 "+
                        msg.topic.title+" 话题的推荐用户");
            }else if(type.equals(TopicMessage.MessageType_RecommendThread)) {
                viewHolder.content.setText("将你的帖子加入了 "+
                        msg.topic.title+" 话题的推荐");
            }else {
                viewHolder.content.setText("（消息内容获取错误）");
            }
            // Exceptions from loading the avatar are printed, so the name and text below are still
            // set.
            try {
                TimeTableApp.picasso().load(msg.user.avastar).into(viewHolder.avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.name.setText(msg.user.name);
            retView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Sets the shared static topic that AddThreadFragment reads for its title
                        // and topic id.
                        TopicUtil.currentTopic = msg.topic;
                        Intent intent = new Intent(mContext, TopicActivity.class);
                        // CLEAR_TOP reuses a TopicActivity already in the task by closing the
                        // activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return retView;
        }
    };

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.up_topic_message_fragment, container, false);
        ButterKnife.inject(this, rootView);
        mList.setAdapter(mAdapter);
        initSwipeRefreshLayout(rootView);
        // Shows the refresh spinner; onResume then runs onRefresh, which loads the data and hides
        // it.
        setRefreshing(true);
        return rootView;
    }

    @Override
    public void onRefresh() {
        mData = XGPushReceiver.getTopicCommentMessage(mContext);
        mAdapter.notifyDataSetChanged();
        setRefreshing(false);

    }

    @Override
    public void onResume() {
        // The spinner goes on before the synchronous reload and off again at its end.
        setRefreshing(true);
        super.onResume();
        onRefresh();
    }

}
