/*
 * Lists the push messages that XGPushReceiver keeps, with common messages first and topic messages
 * after them, each group in reverse of its storage order. onRefresh reloads both lists and
 * switches between the list and an empty label. The adapter maps a combined row position to a
 * group and a reversed index, and ViewHolder fills each row and sets its click target. A long
 * press records the row position in mShowContextMenuPosition, so the context menu's delete item
 * can remove the matching stored message. onCreateView must inject the views before onResume calls
 * onRefresh, which uses them.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pridato.yuns.R;
import com.pridato.yuns.model.CommonMessage;
import com.pridato.yuns.model.TopicMessage;
import com.pridato.yuns.ui.JumpActivity;
import com.pridato.yuns.ui.RefreshBaseFragment;
import com.pridato.yuns.ui.topic.TopicActivity;
import com.pridato.yuns.ui.topic.TopicUtil;
import com.pridato.yuns.ui.widget.SlideView;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends RefreshBaseFragment {


	@InjectView(R.id.listView)
	RecyclerView mList;

	@InjectView(R.id.swipeRefreshLayout)
	View mSwipeRefreshLayout;

	@InjectView(R.id.no_messages_label)
	View mNoMessagesLabel;

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	
	List<TopicMessage> mTopicMessages = new ArrayList<TopicMessage>();
	List<CommonMessage> mCommonMessages = new ArrayList<CommonMessage>();

	/**
	 * -1 means no row has been long-pressed yet, and onContextItemSelected then ignores the delete
	 * item.
	 */
	int mShowContextMenuPosition = -1;

	// Messages are shown in reverse order of their storage
	final int getReversePosition(int length, int position) {
		// For a group of 5, position 0 maps to stored index 4 and position 4 maps to index 0.
		return length - 1 - position;
	}

	/**
	 * position is the combined adapter position. With 2 common and 3 topic messages, position 3 is
	 * topic row 1, and the stored index is 3 - 1 - 1 = 1.
	 */
	protected void deleteSelectedItem(int position) {
		if (position < mCommonMessages.size()) {
			XGPushReceiver.deleteCommonMessage(getReversePosition(mCommonMessages.size(), position));	
		} else {
			XGPushReceiver.deleteTopicMessage(getReversePosition(mTopicMessages.size(), position - mCommonMessages.size()));	
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Id 1 is the delete item that ViewHolder.onCreateContextMenu adds.
		if (item.getItemId() == 1 && mShowContextMenuPosition >= 0) {
			deleteSelectedItem(mShowContextMenuPosition);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The adapter reads mCommonMessages and mTopicMessages each time it is called, so the lists
	 * that onRefresh assigns appear after notifyDataSetChanged.
	 */
	RecyclerView.Adapter mAdapter = new RecyclerView.Adapter() {
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			// Uses the same split and reversal as deleteSelectedItem, so a deleted position refers
			// to the row that was shown.
			if (position < mCommonMessages.size()) {
				((MessageFragment.ViewHolder)holder).bind(mCommonMessages.get(getReversePosition(mCommonMessages.size(), position)), position);
			} else {
				((MessageFragment.ViewHolder)holder).bind(mTopicMessages.get(getReversePosition(mTopicMessages.size(), position - mCommonMessages.size())), position);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View itemView = LayoutInflater.from(getActivity()).inflate(
					R.layout.up_message_item, parent, false);
			// Each inflated row is wrapped in a SlideView, and that wrapper becomes the holder's
			// itemView. ButterKnife still finds the row's children inside it.
			SlideView slideView = new SlideView(getActivity());
			slideView.setContentView(itemView);
			return new ViewHolder(MessageFragment.this, slideView);
		}

		@Override
		public int getItemCount() {
			return mCommonMessages.size() + mTopicMessages.size();
		};

		@Override
		public long getItemId(int position) {
			// The id is the combined position itself, so it is not tied to a particular message.
			return position;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View details = inflater.inflate(R.layout.up_message_fragment, container,
				false);
		// Injection must come first, because mToolbar and mList are null until then.
		ButterKnife.inject(this, details);
		((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
		actionBar.setDisplayShowTitleEnabled(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mList.setLayoutManager(layoutManager);
		mList.setAdapter(mAdapter);
		// Each row supplies its own context menu listener, which adds the delete item.
		registerForContextMenu(mList);
		
		initSwipeRefreshLayout(details);
		// Shows the refresh indicator until onRefresh finishes and turns it off.
		setRefreshing(true);
		return details;
	}

	/**
	 * Keeps a reference to the fragment so that it can record the long-pressed position and start
	 * activities from row clicks.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
		MessageFragment mMessageFragment;
		View mItemView;

		@InjectView(R.id.avatar_view)
		ImageView avatar;

		@InjectView(R.id.name)
		TextView name;

		@InjectView(R.id.content)
		TextView content;

		public ViewHolder(MessageFragment messageFragment, View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			mMessageFragment = messageFragment;
			mItemView = itemView;
			mItemView.setOnCreateContextMenuListener(this);
			mItemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning false leaves the long press unconsumed, so the context menu still
					// opens after the position has been recorded.
					mMessageFragment.mShowContextMenuPosition = getPosition();
					return false;
				}
			});
		}

		private void bind(int position) {

		}

		public void bind(final CommonMessage message, int position) {
			bind(position);
			name.setText(message.title);
			content.setText(message.content);
			// A recycled holder may still have a pending Picasso avatar load from a topic message.
			// Cancelling it keeps that load from replacing the default image.
			TimeTableApp.picasso().cancelRequest(avatar);
			avatar.setImageResource(R.drawable.default_image);
			
			// Clears any listener left from an earlier bind, so a row without a URL is not
			// clickable.
			mItemView.setOnClickListener(null);
			if (!TextUtils.isEmpty(message.url)) {
				mItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (!TextUtils.isEmpty(message.url)) {
								// When handleUri returns true, nothing else happens. Otherwise the
								// URL opens in WebAppActivityV3 under the "resUrl" extra.
								if (JumpActivity.handleUri(message.url)) {
									return;
								}
								
								Intent intent = new Intent(mMessageFragment.getActivity(), WebAppActivityV3.class);
								intent.putExtra("resUrl", message.url);
								mMessageFragment.startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

		public void bind(final TopicMessage message, int position) {
			bind(position);
			final String type = message.type;
			String reply = "";
			final String key;

			// type chooses the text and the key. A topic_reply whose thread id is 42 gives the key
			// "42", topic_recommend_user always gives "", and any other type shows a placeholder
			// text with key "".
			if (type.equals("topic_reply")) {
				final String title = message.topic.title;
				reply = "回复了你 " + title + " 话题下的帖子";
				key = (message.thread != null) ? String.valueOf(message.thread.id) : "";
			} else if(type.equals("topic_recommend_user")) {
				final String title = message.topic.title;
				reply = "将你加入了 " + title + " 话题的推荐用户";
				key = "";
			} else if(type.equals("topic_recommend_thread")) {
				final String title = message.topic.title;
				reply = "将你的帖子加入了 " + title + " 话题的推荐";								
				key = (message.thread != null) ? String.valueOf(message.thread.id) : "";
			} else {
				reply = "（消息内容获取错误）";
				key = "";
			}
			
			content.setText(reply);
			
			try {
				// If loading fails, the exception is only printed and the avatar keeps whatever it
				// showed before.
				TimeTableApp.picasso().load(message.user.avastar).into(avatar);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			name.setText(message.user.name);
			mItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The topic is passed through the static TopicUtil.currentTopic rather
						// than the intent, so it must be set before TopicActivity starts.
						TopicUtil.currentTopic = message.topic;
						Intent intent = new Intent(mMessageFragment.mContext, TopicActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("IntentExtra_MessageType", type);
						intent.putExtra("IntentExtra_MessageKey", key);
						mMessageFragment.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			// Adds the item in group 0 with id 1 and order 1. Id 1 is what onContextItemSelected
			// checks.
			menu.add(0, 1, 1, R.string.delete);
		}
	}

	@Override
	public void onResume() {
		// The indicator is turned on before onRefresh runs synchronously and turns it off again.
		setRefreshing(true);
		super.onResume();
		onRefresh();
	}
	
	@Override
	public void onRefresh() {
		// Replaces both lists with new ones from XGPushReceiver, read through mContext.
		mCommonMessages = XGPushReceiver.getCommonMessages(mContext);
		mTopicMessages = XGPushReceiver.getTopicCommentMessages(mContext);
		// With no messages in either group, the list container is hidden and only the empty label
		// shows.
		if (mCommonMessages.size() + mTopicMessages.size() == 0) {
			mSwipeRefreshLayout.setVisibility(View.GONE);
			mNoMessagesLabel.setVisibility(View.VISIBLE);
		} else {
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			mNoMessagesLabel.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();
		setRefreshing(false);
	}
}
