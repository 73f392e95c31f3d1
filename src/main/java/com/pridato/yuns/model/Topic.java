/*
 * Holds a topic's id, content and picture, plus details of the last participant, the reply count,
 * a start and end time, a title and a summary. It formats the last-join time as relative text.
 */
package com.pridato.yuns.model;

import com.zenlebex.timetable.util.Utils;

import zenlebex.G;

public class Topic {

    /**
     * id : 14
     * content : 这是代码生成的追问
     * created : 1450509979
     * thread : 0
     * last_join : 1450513602
     */

    public int id;
    public long created;
    public String content;
    public String pic;

    //最后参与者的名称
    public String last_join_uname;
    //最后参与者的 uuid
    public String last_join_uuid;
    //最后更新时间
    public long last_join_created;
    //主题的回复数
    public int total_thread;

    /**
     * Defaults to 0.
     */
    public int flag = 0;

    public long start_time, end_time;
    public String title;
    public String summary;

    /**
     * last_join_created is multiplied by 1000 as a long, so there is no int overflow. For example,
     * 1450513602 becomes 1450513602000 before the value and the app context from G.ctx() go to
     * Utils.
     */
    public CharSequence timeLabel() {
        return Utils.getRelativeTimeSpanString(G.ctx(), last_join_created * 1000);
    }

}
