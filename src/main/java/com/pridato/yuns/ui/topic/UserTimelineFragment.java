/*
 * Shows one user's threads within the current topic as a list under a title header, and reloads
 * them from the server each time the fragment resumes. onRefresh sends a timeline request built
 * from TopicUtil's current topic and user, replaces the contents of mData in place, and notifies
 * the adapter, which reads that same list. Each row's BasicViewHolder binds one thread and sends
 * praise toggles to ThreadPraise, while comment and item taps hand the thread to the next screen
 * through TopicUtil.currentTopicThread. TopicUtil.currentUser and currentTopic must be set before
 * this fragment is shown.
 */
package com.pridato.yuns.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicThreadPraiseReq;
import com.pridato.yuns.http.request.TopicUserTimelineReq;
import com.pridato.yuns.http.response.TopicThreadPraiseResult;
import com.pridato.yuns.http.response.TopicUserTimelineResult;
import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.ui.RefreshBaseFragment;
import com.pridato.yuns.ui.image.ImagePagerActivity;
import com.pridato.yuns.ui.widget.HeaderRecyclerViewAdapter;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class UserTimelineFragment extends RefreshBaseFragment {

	/**
	 * Bound in onCreateView by ButterKnife.inject and null until then.
	 */
	@InjectView(R.id.listView)
	RecyclerView mList;

	UserTimelineAdapter mAdapter;
	/**
	 * Shared with mAdapter by reference; onRefresh clears and refills it rather than replacing it,
	 * so the adapter keeps seeing the current rows.
	 */
	ArrayList<TopicThread> mData = new ArrayList<>();

	/**
	 * Wraps the header TextView built in onCreateHeaderViewHolder; it holds no fields because the
	 * header is never rebound.
	 */
	static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}

	}

	static class BasicViewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.TopicItem)
		View topicItem;
		@InjectView(R.id.avatar_view)
		ImageView avatar;
		@InjectView(R.id.name)
		TextView name;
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
		@InjectView(R.id.commentMoreCount)
		View commentMoreCount;
		@InjectView(R.id.commentLikeArea)
		View commentLikeArea;
		CommentArea commentArea;
		ContentArea contentArea;
		UserTimelineFragment mUserTimelineFragment;

		/**
		 * The views are injected before anything else uses them. The image click listener expects
		 * the clicked view's tag to be a ContentArea.ClickImageParam and passes its urls, pos and
		 * needEdit on to ImagePagerActivity.
		 */
		public BasicViewHolder(final UserTimelineFragment parentFragment, View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
			commentArea = new CommentArea(itemView, G.ctx());
			contentArea = new ContentArea(itemView, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(parentFragment.getActivity(), ImagePagerActivity.class);
					ContentArea.ClickImageParam param = (ContentArea.ClickImageParam) v.getTag();
					intent.putExtra("mArrayUri", param.urls);
					intent.putExtra("mPagerPosition", param.pos);
					intent.putExtra("needEdit", param.needEdit);
					parentFragment.startActivity(intent);
				}
			});
			mUserTimelineFragment = parentFragment;
		}

		/**
		 * Runs for every row shown, including on recycled holders, so every listener is set again
		 * here; each one captures the thread passed in, which keeps taps tied to the row's current
		 * data.
		 */
		public void bind(final TopicThread thread) {
			commentMoreCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comment list screen reads the chosen thread from this static field, so
					// it has to be set before the activity starts.
					TopicUtil.currentTopicThread = thread;
					mUserTimelineFragment.startActivity(new Intent(G.ctx(), CommentListActivity.class));
				}
			});
			name.setText(thread.uname);

			// Any exception from the avatar load is printed and swallowed, so the rest of the row
			// still binds.
			try {
			TimeTableApp.picasso().load(thread.avatar).into(avatar);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// created is in seconds; the 1000L factor gives milliseconds computed as a long, e.g.
			// 1,400,000,000 becomes 1,400,000,000,000, which is past the int range.
			CharSequence timeString = Utils.getRelativeTimeSpanString(time.getContext(), thread.created * 1000L);
			time.setText(timeString);

			// The label is the count plus a suffix chosen by is_praised, e.g. total_praise 5 with
			// is_praised 1 gives "5 赞了", and with 0 gives "5 赞".
			praiseButton.setText(thread.total_praise + (thread.is_praised == 1 ? " 赞了" : " 赞"));
			praiseImage.setImageResource(thread.is_praised == 1 ? R.drawable.up_praise_checked : R.drawable.up_praise_unchecked);
			praiseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is flipped before the request so that it carries the new state:
					// from 0 it becomes 1 and ThreadPraise sends praise 1, and if that request
					// fails ThreadPraise sets it back to 0.
					thread.is_praised = thread.is_praised == 1 ? 0 :1;
					mUserTimelineFragment.ThreadPraise(thread.id,thread.is_praised,thread);
				}
			});

			// Shared by the comment items and the content text; both open the comment list for
			// this thread.
			View.OnClickListener onClickItemListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicUtil.currentTopicThread = thread;
					mUserTimelineFragment.startActivity(new Intent(G.ctx(), CommentListActivity.class));
				}
			};

			commentArea.displayContentData(thread.reply, thread.total_reply);
			commentArea.setOnClickItemListener(onClickItemListener);

			ArrayList<String> urls = TopicUtil.getImageURLs(thread);
			contentArea.setData(TopicUtil.parseThreadContent(mUserTimelineFragment.getActivity(), thread.content), urls);
			contentArea.setOnClickContentListener(onClickItemListener);

			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicShare s = new TopicShare(mUserTimelineFragment);
					s.ShareTopicThread(thread);
				}
			});
			shareButton.setOnTouchListener(new ShareButtonOnTouchListener(shareButtonIcon));

			commentButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicUtil.currentTopicThread = thread;
					mUserTimelineFragment.startActivity(new Intent(G.ctx(), AddCommentActivity.class));
				}
			});
			commentButton.setOnTouchListener(new CommentButtonOnTouchListener(commentButtonIcon));
            // The comment area is shown only when the thread has at least one reply; a null or
            // empty reply list hides it with GONE, so it takes no space.
            if(thread.reply != null && thread.reply.size() > 0)
                commentLikeArea.setVisibility(View.VISIBLE);
            else
                commentLikeArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapts the shared thread list to a header followed by rows; every row uses one layout and
	 * view type 0.
	 */
	public static class UserTimelineAdapter extends HeaderRecyclerViewAdapter {
		private UserTimelineFragment mUserTimelineFragment;
		private List<TopicThread> mTopicThreads;
		private final LayoutInflater mInflater = LayoutInflater.from(G.ctx());
		private static int sLayoutResId = R.layout.up_topic_thread_list_item;

		public UserTimelineAdapter(UserTimelineFragment fragment, List<TopicThread> topicThreads) {
			mUserTimelineFragment = fragment;
			mTopicThreads = topicThreads;
		}

		@Override
		public boolean useHeader() {
			return true;
		}

		/**
		 * Builds the header in code as a white, full-width TextView holding the current user's
		 * content text. onBindHeaderView does nothing, so this text is set only when the header
		 * holder is created.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER_VERTICAL| Gravity.LEFT;
			TextView headerTitle = new TextView(mUserTimelineFragment.mContext);
			headerTitle.setBackgroundResource(R.color.white);
			headerTitle.setTextSize(20);
			headerTitle.setTextColor(mUserTimelineFragment.getResources().getColor(R.color.up_topic_text_black));
			headerTitle.setText(TopicUtil.currentUser.content);
			headerTitle.setPadding(32,10,16,10);
			headerTitle.setLayoutParams(params);
			return new HeaderViewHolder(headerTitle);
		}

		@Override
		public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(sLayoutResId, parent, false);
			return new BasicViewHolder(mUserTimelineFragment, view);
		}

		@Override
		public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

		}

		@Override
		public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
			BasicViewHolder viewHolder = (BasicViewHolder) holder;
			// position is used directly as the index into mTopicThreads.
			TopicThread thread = mTopicThreads.get(position);
			viewHolder.bind(thread);
		}

		@Override
		public int getBasicItemCount() {
			return mTopicThreads.size();
		}

		@Override
		public int getBasicItemType(int position) {
			return 0;
		}

	}

	/**
	 * Sends a praise (praise == 1) or unpraise request for thread TID. The toast shows at once,
	 * before any reply. On success total_praise moves by +1 or -1 and the whole list redraws; on
	 * failure an error toast appears and the thread's praised flag is set back.
	 */
	void ThreadPraise(int TID, final int praise ,final  TopicThread thread)
	{
		if(praise == 1)
			Toasts.showShort("已赞");
		else
			Toasts.showShort("已取消赞");
		TopicThreadPraiseReq req = new TopicThreadPraiseReq(TID, praise, new Response.Listener<TopicThreadPraiseResult>() {
			@Override
			public void onResponse(TopicThreadPraiseResult result) {
				thread.total_praise += (praise == 1  ? 1 : -1);
				mAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				thread.is_praised = praise == 1 ? 0 : 1;
				Toasts.showFailure((praise == 1 ? "赞" : "取消赞") + "失败了，请检测网络并重试");
			}
		});
		YunsApp.queue().add(req);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once per fragment instance over mData, so the same adapter is reattached
		// whenever the view is rebuilt in onCreateView.
		mAdapter = new UserTimelineAdapter(this, mData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View ret = inflater.inflate(R.layout.up_topic_user_timeline_fragment, container, false);
		// Injection must come before any use of mList. The title comes from TopicUtil.currentUser,
		// which must be non-null at this point.
		ButterKnife.inject(this, ret);
		getActivity().setTitle(TopicUtil.currentUser.uname);

		LinearLayoutManager gm = new LinearLayoutManager(getActivity());
		mList.setLayoutManager(gm);
		mList.setAdapter(mAdapter);

		initSwipeRefreshLayout(ret);

		// Shows the refresh spinner until the response or error handler in onRefresh calls
		// setRefreshing(false).
		setRefreshing(true);
		return ret;
	}

	@Override
	public void onRefresh() {
		 // Both params come from TopicUtil's shared state: the topic id as a decimal string and
		 // the user's uuid.
		 Map<String, String> params = new HashMap<>();
		params.put("topic_id", String.valueOf(TopicUtil.currentTopic.id));
		params.put("uuid", TopicUtil.currentUser.uuid);

		TopicUserTimelineReq req = new TopicUserTimelineReq(params,
				new Response.Listener<TopicUserTimelineResult>() {
					@Override
					public void onResponse(TopicUserTimelineResult result) {
						// Clears and then refills the same list the adapter holds, so the server
						// result replaces the rows rather than being appended to them.
						mData.clear();
						mData.addAll(result.thread);

						mAdapter.notifyDataSetChanged();
						setRefreshing(false);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On failure the old rows stay in mData; only the spinner is stopped.
				Toasts.showFailure("获取推荐用户信息失败，请检测网络并刷新");
				setRefreshing(false);
			}
		});
		YunsApp.queue().add(req);
	}

	@Override
	public void onResume() {
		// Each resume shows the spinner and reloads, so the timeline is fetched again after the
		// user returns from any other screen.
		setRefreshing(true);
		super.onResume();
		onRefresh();
	}

}
