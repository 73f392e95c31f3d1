package com.pridato.yuns.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.FeedbackRecentlyRequest;
import com.pridato.yuns.http.response.FeedbackRecentlyResult;
import com.pridato.yuns.model.FeedbackDetail;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.image.ImagePagerActivity;
import com.zenlebex.timetable.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The user's feedback and the replies to it, newest first, a page at a time. Reaching the end of
 * the list loads the next older page while the server says there is more. The button below the
 * list opens FeedbackActivityV3 to write a new one; coming back reloads the list.
 */
public class FeedbackListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    ListView mListView;
    final List<FeedbackDetail> mFeedbacks = new ArrayList<FeedbackDetail>();
    /**
     * start_time of the next page: the created time (seconds) of the oldest item shown.
     */
    long mNextStartTime;
    boolean mHaveMore = false;
    boolean mLoading = false;
    LayoutInflater mInflater;
    final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mFeedbacks.size();
        }

        @Override
        public FeedbackDetail getItem(int position) {
            return mFeedbacks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Showing the last row asks for the next page.
            if (position == mFeedbacks.size() - 1 && mHaveMore) {
                loadPage(mNextStartTime);
            }
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.feedback_list_item, parent, false);
            }
            FeedbackDetail feedback = getItem(position);
            ((TextView) view.findViewById(R.id.feedback_uname)).setText(
                    TextUtils.isEmpty(feedback.uname) ? "我" : feedback.uname);
            ((TextView) view.findViewById(R.id.feedback_time)).setText(
                    mTimeFormat.format(new Date(feedback.created * 1000L)));
            ((TextView) view.findViewById(R.id.feedback_list_content)).setText(feedback.content);
            TextView images = (TextView) view.findViewById(R.id.feedback_images);
            List<String> urls = imageUrls(feedback);
            if (urls.isEmpty()) {
                images.setVisibility(View.GONE);
            } else {
                images.setText("查看图片(" + urls.size() + ")");
                images.setVisibility(View.VISIBLE);
            }
            return view;
        }
    };

    /**
     * url holds the feedback's image addresses joined by commas, as FeedbackActivityV3 sends
     * them, or is empty.
     */
    static List<String> imageUrls(FeedbackDetail feedback) {
        List<String> urls = new ArrayList<String>();
        if (!TextUtils.isEmpty(feedback.url)) {
            for (String url : Arrays.asList(feedback.url.split(","))) {
                if (!TextUtils.isEmpty(url.trim())) {
                    urls.add(url.trim());
                }
            }
        }
        return urls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_list_activity);
        setTitle("我的反馈");
        enableHomeAsUp();
        mInflater = LayoutInflater.from(this);
        mListView = (ListView) findViewById(R.id.feedback_list);
        mListView.setEmptyView(findViewById(R.id.feedback_empty));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> urls = new ArrayList<String>(imageUrls(mFeedbacks.get(position)));
                if (!urls.isEmpty()) {
                    Intent intent = new Intent(FeedbackListActivity.this, ImagePagerActivity.class);
                    intent.putExtra("mArrayUri", urls);
                    intent.putExtra("mPagerPosition", 0);
                    intent.putExtra("needEdit", false);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.feedback_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedbackListActivity.this, FeedbackActivityV3.class));
            }
        });
    }

    /**
     * Reloads from the newest item, so feedback written meanwhile shows up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPage(0);
    }

    /**
     * Asks for the PAGE_SIZE newest items created before startTime (seconds); 0 asks for the
     * newest page, so an item sent this very second is in it. One request runs at a time.
     */
    void loadPage(final long startTime) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        FeedbackRecentlyRequest req = new FeedbackRecentlyRequest(startTime, PAGE_SIZE,
                new Response.Listener<FeedbackRecentlyResult>() {
                    @Override
                    public void onResponse(FeedbackRecentlyResult result) {
                        mLoading = false;
                        // The first page replaces the list, later pages are appended.
                        if (startTime == 0) {
                            mFeedbacks.clear();
                        }
                        if (result.feedback != null) {
                            mFeedbacks.addAll(result.feedback);
                        }
                        mHaveMore = result.is_have_more && result.feedback != null && !result.feedback.isEmpty();
                        if (!mFeedbacks.isEmpty()) {
                            mNextStartTime = mFeedbacks.get(mFeedbacks.size() - 1).created;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoading = false;
                MyToasts.showVolleyError(error);
            }
        });
        YunsApp.queue().add(req);
    }
}
