/*
 * Wraps a list of TopicMessage entries under a single topicMessages field.
 */
package com.pridato.yuns.model;

import java.util.List;

public class TopicMessages {

    public List<TopicMessage> topicMessages;

}
