/*
 * Shows the user's feedback as a chat and lets them send more. The activity only hosts the
 * fragment. The fragment fetches the whole history once per view creation and turns each Feedback
 * into a user message plus an optional reply message. These go into mMessages, which FbMsgsAdapter
 * reads directly as a shared list. A successful send appends the new message to that list locally
 * instead of reloading. The list is scrolled to its last row after a load, after a send and
 * whenever its size changes.
 */
package com.pridato.yuns.ui.setting;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.GetFeedbackReq;
import com.pridato.yuns.http.request.SendFeedbackReq;
import com.pridato.yuns.http.response.GetFeedbackResult;
import com.pridato.yuns.http.response.SendFeedBackResult;
import com.pridato.yuns.model.FbMsg;
import com.pridato.yuns.model.Feedback;
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.ui.AutoScrollListView;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.youjia.model.Login;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import zenlebex.ui.Toasts;

/**
 * Feedback as a conversation: the user's messages with the official replies below them, oldest
 * first, and a form at the bottom that sends a new message of the chosen type.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * No layout is set here; the fragment fills android.R.id.content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        enableHomeAsUp();
        // On recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FeedbackConversationFragment())
                    .commit();
        }
    }

    /**
     * ButterKnife binds the view fields in onCreateView and clears them in onDestroyView, so the
     * response handlers test mList for null to learn that the view is gone.
     */
    public static class FeedbackConversationFragment extends BaseFragment {
        @InjectView(R.id.list)
        AutoScrollListView mList;
        @InjectView(R.id.feedback_content)
        EditText mFeedbackContent;
        @InjectView(R.id.button_send)
        Button mButtonSend;
        @InjectView(R.id.send_form_wrapper)
        LinearLayout mSendFormWrapper;
        @InjectView(R.id.feedback_type_spinner)
        Spinner mFeedbackTypeSpinner;

        /**
         * The adapter reads mMessages itself rather than a copy, so changes to the list appear
         * only after messagesChanged().
         */
        FbMsgsAdapter mAdapter;
        /**
         * The adapter shows this list; the response handlers rebuild it while holding mList.
         */
        final List<FbMsg> mMessages = new ArrayList<FbMsg>();
        /**
         * The text of the chosen spinner item, sent as the "type" parameter; String.valueOf turns
         * a null into the text "null".
         */
        CharSequence mSelectFeedbackType;
        /**
         * True from the moment a send is queued until its response or error arrives; while true,
         * further taps on send are ignored.
         */
        boolean mSent;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.feedback_conversation_fragment, container, false);
            ButterKnife.inject(this, view);
            mAdapter = new FbMsgsAdapter(getActivity(), mMessages);
            mList.setAdapter(mAdapter);

            // Keeps the newest row in view when the list is resized, for example when the soft
            // keyboard shrinks it; with 5 rows this selects index 4.
            mList.setOnSizeChangedListener(new AutoScrollListView.OnSizeChangedListener() {
                public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
                {
                    // With no rows nothing is selected, which avoids setSelection(-1).
                    if ((mAdapter != null) && (mAdapter.getCount() > 0)) {
                        synchronized (mList)
                        {
                            setSelection(-1 + mAdapter.getCount());
                            return;
                        }
                    }
                }
            });

            // Each response rebuilds mMessages from scratch, so creating the view again does not
            // duplicate messages.
            GetFeedbackReq req = new GetFeedbackReq(new Response.Listener<GetFeedbackResult>() {
                public void onResponse(GetFeedbackResult result)
                {
                    // The response can arrive after onDestroyView has cleared mList; it is then
                    // dropped.
                    if (mList == null) {
                        return;
                    }
                    synchronized (mList)
                    {
                        // Cleared even when the result has no feedback, so an empty history shows
                        // an empty list.
                        mMessages.clear();
                        List<Feedback> feedbackList = result.feedback;
                        if ((feedbackList != null) && (!feedbackList.isEmpty()))
                        {
                            // Server returns newest first; show oldest first
                            Collections.reverse(feedbackList);
                            for (Feedback feedback : feedbackList)
                            {
                                FbMsg msg = FbMsg.create(feedback.content);
                                // Server times are in seconds and Date needs milliseconds;
                                // 1,400,000,000 becomes 1,400,000,000,000.
                                msg.created = (1000L * feedback.created);
                                mMessages.add(msg);
                                // Each reply is added straight after the message it answers,
                                // giving the order message, reply, next message and so on.
                                if (feedback.reply != null)
                                {
                                    FbMsg replyMsg = FbMsg.create(feedback.reply.content);
                                    replyMsg.created = (1000L * feedback.reply.created);
                                    replyMsg.isReply = true;
                                    mMessages.add(replyMsg);
                                }
                            }
                        }
                        messagesChanged();
                        mList.setSelection(-1 + mList.getAdapter().getCount());
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error)
                {
                    // On failure the list keeps whatever it showed before.
                    MyToasts.showVolleyError(error);
                }
            });
            YunsApp.queue().add(req);

            ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.feedback_types, android.R.layout.simple_spinner_item);
            typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mFeedbackTypeSpinner.setAdapter(typeAdapter);
            // The first type holds until the spinner reports a selection.
            mSelectFeedbackType = (CharSequence) mFeedbackTypeSpinner.getSelectedItem();
            mFeedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    mSelectFeedbackType = (CharSequence)parent.getItemAtPosition(position);
                    Log.d("FeedbackActivity", "Select feedback type " + mSelectFeedbackType);
                }

                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // This sets the injected views back to null, and the null checks in the response
            // handlers depend on that.
            ButterKnife.reset(this);
        }

        /**
         * Sends the typed text with the chosen type and the app and device details, as
         * FeedbackActivityV3 does. Empty text is not sent.
         */
        @OnClick(R.id.button_send)
        public void onSend() {
            if (mSent) {
                return;
            }
            final String content = mFeedbackContent.getText().toString();
            // The trim only decides whether the text is blank; the untrimmed text is what gets
            // sent.
            if (TextUtils.isEmpty(content.trim())) {
                Toasts.showShort("请输入内容");
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("app_version", "4.0.1.15");
            params.put("type", String.valueOf(mSelectFeedbackType));
            params.put("os", "Android");
            params.put("os_version", Build.VERSION.RELEASE);
            // The SDK level is sent as its decimal text, for example 19 becomes "19".
            params.put("api_level", Build.VERSION.SDK_INT + "");
            params.put("phone_model", Build.MODEL);
            params.put("content", content);

            SendFeedbackReq req = new SendFeedbackReq(params, new Response.Listener<SendFeedBackResult>() {
                public void onResponse(SendFeedBackResult result)
                {
                    // Cleared before the view check, so sending works again even if the view was
                    // destroyed meanwhile.
                    mSent = false;
                    if (mList == null) {
                        return;
                    }
                    synchronized (mList)
                    {
                        FbMsg msg = FbMsg.create(content);
                        // The input is cleared only on success, so after a failure the typed text
                        // is still there to send again.
                        mFeedbackContent.setText("");
                        mMessages.add(msg);
                        messagesChanged();
                        mList.setSelection(-1 + mList.getAdapter().getCount());
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error)
                {
                    mSent = false;
                    MyToasts.showVolleyError(error);
                }
            });
            // Set before queueing; both the response and the error handler clear it.
            mSent = true;
            YunsApp.queue().add(req);
        }

        void messagesChanged() {
            mAdapter.notifyDataSetChanged();
        }

        void setSelection(int position) {
            mList.setSelection(position);
        }
    }

    /**
     * Rows of the conversation: the user's own messages on the right with the user's avatar,
     * official replies on the left with the app's.
     */
    static class FbMsgsAdapter extends BaseAdapter {
        /**
         * View types must run from 0 to getViewTypeCount() minus 1, and the ListView recycles a
         * row only into a row of the same type.
         */
        private static final int TYPE_MINE = 0;
        private static final int TYPE_REPLY = 1;
        private final LayoutInflater mInflater;
        private final List<FbMsg> mMessages;
        private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        FbMsgsAdapter(Context context, List<FbMsg> messages) {
            mInflater = LayoutInflater.from(context);
            mMessages = messages;
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public FbMsg getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever rows are inserted or the list
            // is rebuilt.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Because the type follows isReply, a recycled convertView already has the right
            // layout (mine or reply), and getView inflates only when there is none.
            return getItem(position).isReply ? TYPE_REPLY : TYPE_MINE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FbMsg msg = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(msg.isReply
                        ? R.layout.feedback_item_reply : R.layout.feedback_item_mine, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Formatted in the device's default time zone from the millisecond time stored on the
            // message.
            holder.mTime.setText(mTimeFormat.format(new Date(msg.created)));
            holder.mContent.setText(msg.content);
            // Only the user's own rows load a picture on each bind; reply rows keep the avatar
            // their layout sets.
            if (!msg.isReply) {
                Login.loadCurrentUserAvatarInto(holder.mAvatarView);
            }
            return convertView;
        }

        static class ViewHolder {
            @InjectView(R.id.time)
            TextView mTime;
            @Optional
            @InjectView(R.id.send_progressbar)
            ProgressBar mSendProgressbar;
            @InjectView(R.id.content)
            TextView mContent;
            /**
             * Both row layouts must contain avatar_view, because this field is required for
             * injection.
             */
            @InjectView(R.id.avatar_view)
            CircleImageView mAvatarView;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
