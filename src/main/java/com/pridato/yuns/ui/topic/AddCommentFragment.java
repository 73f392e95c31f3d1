/*
 * Lets the user write a comment on the thread held in TopicUtil.currentTopicThread and posts it
 * through the app's Volley queue. The send button and the send menu item both call onSend. The
 * mSent flag blocks a second post while one is in flight. An error clears the flag so the user can
 * retry, and a success closes the activity.
 */
package com.pridato.yuns.ui.topic;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicAddCommentReq;
import com.pridato.yuns.http.response.TopicAddCommentResult;
import com.pridato.yuns.ui.emoji.EnterEmojiLayout;
import com.zenlebex.timetable.ui.base.BaseFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import zenlebex.ui.Toasts;

public class AddCommentFragment extends BaseFragment {
    @InjectView(R.id.comment)
    TextView mContent;
    @InjectView(R.id.send)
    Button mSendButton;
    @InjectView(R.id.gridView)
    GridView gridView;
    /**
     * The flag is true from the moment a request is queued until an error comes back, and onCreate
     * resets it.
     */
    boolean mSent = false;
    protected LayoutInflater mInflater;
    protected EnterEmojiLayout mEnterLayout;
    protected File mPhoto;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mInflater = LayoutInflater.from(mContext);
        mSent = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add_comment, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.up_topic_add_comment_fragment, container, false);
        ButterKnife.inject(this, v);
        getActivity().setTitle(TopicUtil.currentTopic.title);
        // INVISIBLE hides the grid but keeps its space in the layout.
        gridView.setVisibility(View.INVISIBLE);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu item shares the button's id, R.id.send, so both paths go through the same
        // onSend guard.
        if (item.getItemId() == R.id.send) {
            onSend();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.send)
    public void onSend() {
        if (!mSent) {
            // Empty text only shows a toast; nothing is queued and mSent stays false.
            if (mContent.getText().length() == 0) {
                Toasts.showShort("请输入内容");
            } else {
                Map<String, String> params = new HashMap<String, String>();
                // The request carries the thread id and the comment text exactly as typed.
                params.put("thread_id", String.valueOf(TopicUtil.currentTopicThread.id));
                params.put("content", mContent.getText().toString());

                TopicAddCommentReq topicAddCommentReq = new TopicAddCommentReq(params, new Response.Listener<TopicAddCommentResult>() {
                    @Override
                    public void onResponse(TopicAddCommentResult topicAddCommentResult) {
                        Toasts.showShort("评论成功");
                        // The response can arrive after the fragment has left its activity, so
                        // finish is called only while one is attached.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mSent = false;
                        Toasts.showFailure("评论失败，请检测网络并重试");

                    }
                });

                YunsApp.queue().add(topicAddCommentReq);

                // Volley delivers responses on the main thread after this method returns, so the
                // flag is set before either callback can run.
                mSent = true;

            }
        }
    }

    /**
     * Pairs a local file Uri with a serviceUri string that starts out empty.
     */
    class ImageData {
        Uri uri = Uri.parse("");
        String serviceUri = "";

        public ImageData(File f) {
            uri = Uri.fromFile(f);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEnterLayout = new EnterEmojiLayout(this, null);
    }
}
