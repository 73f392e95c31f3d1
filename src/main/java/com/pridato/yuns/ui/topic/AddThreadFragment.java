/*
 * Screen for posting a new thread into the topic held in TopicUtil.currentTopic. onCreateView
 * inflates the layout and injects the fields, and both the send button and the options-menu item
 * with the same id lead into onSend. onSend checks for empty text, builds a request with the topic
 * id and content, and adds it to the app's shared request queue. The mSending flag blocks repeat
 * sends until the request fails.
 */
package com.pridato.yuns.ui.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicAddThreadReq;
import com.pridato.yuns.http.response.TopicAddThreadResult;
import com.zenlebex.timetable.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import zenlebex.ui.Toasts;

public class AddThreadFragment extends BaseFragment {
    @InjectView(R.id.content) TextView mContent;
    @InjectView(R.id.send) Button mSendButton;
    /**
     * True from queueing a request until its error callback runs; success leaves it set, since
     * that path finishes the activity.
     */
    private boolean mSending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add_thread, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.up_topic_add_thread_fragment, container, false);
        ButterKnife.inject(this, rootView);
        // Reads TopicUtil.currentTopic, so it must be set before this view is built, as
        // TopicMessageFragment does on a row click.
        getActivity().setTitle(TopicUtil.currentTopic.title);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The menu item shares the id R.id.send with the injected button, so both paths end in
        // onSend.
        if (item.getItemId() == R.id.send) {
            onSend();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @OnClick(R.id.send)
    public void onSend() {
        if (mSending) {
            return;
        }
        // Empty text only shows a toast; no request is built and mSending stays false.
        if (mContent.getText().length() == 0) {
            Toasts.showShort("请输入内容");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("topic_id", String.valueOf(TopicUtil.currentTopic.id));
            params.put("content", mContent.getText().toString());
            TopicAddThreadReq req = new TopicAddThreadReq(params,
                new Response.Listener<TopicAddThreadResult>() {
                    @Override public void onResponse(TopicAddThreadResult result) {
                        Toasts.showShort("发帖成功");
                        // The response can arrive after the fragment is detached, when getActivity
                        // returns null.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        // Cleared here so the user can tap send again after a failure.
                        mSending = false;
                        Toasts.showFailure("发帖失败，请检测网络并重试");
                    }
                });
            // Set before queueing, so a second tap right away returns at the check above.
            mSending = true;
            YunsApp.queue().add(req);
        }
    }

}
