/*
 * Holds a feedback conversation: its creation time and a list of FbMsg. In that list, each
 * message's isReply flag separates the user's own messages from replies.
 */
package com.pridato.yuns.model;

import java.util.List;

/**
 * 反馈投诉对话
 */
public class FbConversation {

    /**
     * created : 1420333908
     * messages : [{"content":"111111"},{"content":"ok222222222222222222222222222222210","isReply":true},{"content":"3333333333","isReply":true},{"content":"555555555555555"},{"content":"996666666666"},{"content":"9977777777","isReply":true},{"content":"99888888888888"}]
     */

    public long created;
    public List<FbMsg> messages;


}
