package com.pridato.yuns.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridato.yuns.model.CommonMessage;
import com.pridato.yuns.model.CommonMessages;
import com.pridato.yuns.model.TopicMessage;
import com.pridato.yuns.model.TopicMessages;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import zenlebex.G;

/**
 * 信鸽推送消息接收，并保存为本地消息
 * Pass-through pushes are kept on the device, in the order they arrived (oldest first; the
 * message screen shows them reversed). A message whose type starts with "topic_" is a topic
 * message, any other is a common message. Each new message raises the unread count and posts an
 * UncheckMessageCountEvent; reading a list clears the unread count of that kind.
 * <p>
 * The lists returned are the stored lists themselves, so a delete by index shows at once in a
 * screen that holds them.
 */
public class XGPushReceiver extends XGPushBaseReceiver {
    private static final String TAG = "XGPushReceiver";

    private static final String PREFS_NAME = "XGPushReceiver";
    private static final String KEY_COMMON_MESSAGES = "common_messages";
    private static final String KEY_TOPIC_MESSAGES = "topic_messages";
    private static final String KEY_UNREAD_COMMON_COUNT = "unread_common_count";
    private static final String KEY_UNREAD_TOPIC_COUNT = "unread_topic_count";

    private static List<CommonMessage> sCommonMessages;
    private static List<TopicMessage> sTopicMessages;
    private static int sUnreadCommonCount;
    private static int sUnreadTopicCount;

    /**
     * 透传消息
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String content = message.getContent();
        Log.d(TAG, "onTextMessage title:" + message.getTitle() + ", content:" + content);
        JSONObject json = null;
        try {
            json = JSON.parseObject(content);
        } catch (Exception e) {
            Log.w(TAG, "Content is not a JSON message: " + e);
        }
        // A plain-text push (or an empty one) is kept as a common message with the push's title.
        if (json == null) {
            json = new JSONObject();
            json.put("title", message.getTitle());
            json.put("content", content);
        }
        addMessage(context, json, message.getTitle());
        EventBus.getDefault().post(new UncheckMessageCountEvent());
    }

    private static synchronized void addMessage(Context context, JSONObject json, String title) {
        load(context);
        String type = json.getString("type");
        if (type != null && type.startsWith("topic_")) {
            sTopicMessages.add(json.toJavaObject(TopicMessage.class));
            sUnreadTopicCount++;
        } else {
            CommonMessage message = json.toJavaObject(CommonMessage.class);
            if (TextUtils.isEmpty(message.title)) {
                message.title = title;
            }
            sCommonMessages.add(message);
            sUnreadCommonCount++;
        }
        save(context);
    }

    /**
     * Both kinds together, for the badges.
     */
    public static synchronized int getUnreadMessageCount() {
        load(G.ctx());
        return sUnreadCommonCount + sUnreadTopicCount;
    }

    /**
     * Reading the common messages marks them read.
     */
    public static synchronized List<CommonMessage> getCommonMessages(Context context) {
        load(context);
        sUnreadCommonCount = 0;
        save(context);
        return sCommonMessages;
    }

    /**
     * Reading the topic messages marks them read.
     */
    public static synchronized List<TopicMessage> getTopicCommentMessages(Context context) {
        load(context);
        sUnreadTopicCount = 0;
        save(context);
        return sTopicMessages;
    }

    /**
     * The same list under its older name.
     */
    public static List<TopicMessage> getTopicCommentMessage(Context context) {
        return getTopicCommentMessages(context);
    }

    /**
     * @param index the position in storage order
     */
    public static synchronized void deleteCommonMessage(int index) {
        load(G.ctx());
        sCommonMessages.remove(index);
        save(G.ctx());
    }

    /**
     * @param index the position in storage order
     */
    public static synchronized void deleteTopicMessage(int index) {
        load(G.ctx());
        sTopicMessages.remove(index);
        save(G.ctx());
    }

    /**
     * 清空消息，用于登录和登出
     */
    public static synchronized void clearAllMessages(Context context) {
        load(context);
        sCommonMessages.clear();
        sTopicMessages.clear();
        sUnreadCommonCount = 0;
        sUnreadTopicCount = 0;
        save(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the store once per process; later calls use the lists in memory.
     */
    private static void load(Context context) {
        if (sCommonMessages != null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        sCommonMessages = new ArrayList<>();
        sTopicMessages = new ArrayList<>();
        // Nothing is stored before the first save.
        CommonMessages commonMessages = JSON.parseObject(
                sp.getString(KEY_COMMON_MESSAGES, null), CommonMessages.class);
        if (commonMessages != null) {
            sCommonMessages.addAll(commonMessages.commonMessages);
        }
        TopicMessages topicMessages = JSON.parseObject(
                sp.getString(KEY_TOPIC_MESSAGES, null), TopicMessages.class);
        if (topicMessages != null) {
            sTopicMessages.addAll(topicMessages.topicMessages);
        }
        sUnreadCommonCount = sp.getInt(KEY_UNREAD_COMMON_COUNT, 0);
        sUnreadTopicCount = sp.getInt(KEY_UNREAD_TOPIC_COUNT, 0);
    }

    private static void save(Context context) {
        CommonMessages commonMessages = new CommonMessages();
        commonMessages.commonMessages = sCommonMessages;
        TopicMessages topicMessages = new TopicMessages();
        topicMessages.topicMessages = sTopicMessages;
        prefs(context).edit()
                .putString(KEY_COMMON_MESSAGES, JSON.toJSONString(commonMessages))
                .putString(KEY_TOPIC_MESSAGES, JSON.toJSONString(topicMessages))
                .putInt(KEY_UNREAD_COMMON_COUNT, sUnreadCommonCount)
                .putInt(KEY_UNREAD_TOPIC_COUNT, sUnreadTopicCount)
                .apply();
    }
}
