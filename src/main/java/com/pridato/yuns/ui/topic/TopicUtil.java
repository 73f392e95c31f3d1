/*
 * Holds static state that the topic screens share: the selected topic, thread and user, and a
 * cached banner bitmap. It also turns thread text into text with emoji spans. The static block
 * fills in placeholders, so those three are not null before a screen assigns them; currentTopic,
 * for example, starts with id -1.
 */
package com.pridato.yuns.ui.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pridato.yuns.model.Topic;
import com.pridato.yuns.model.TopicImage;
import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.model.TopicUserRecommend;
import com.pridato.yuns.ui.emoji.EmojiconSpan;

import java.util.ArrayList;

public class TopicUtil {
	public static Bitmap currentTopicBannerImage = null;
	public static Topic currentTopic = new Topic();
	public static TopicThread currentTopicThread;
	public static TopicUserRecommend currentUser;
	static {
		currentTopic.id = -1;
		currentTopic.title = "Topic";

		currentTopicThread = new TopicThread();
		currentTopicThread.id = -1;

		currentUser = new TopicUserRecommend();
		currentUser.uuid = "";
	}
	
	/**
	 * Returns the image URLs in the same order as the thread's images.
	 */
	public static ArrayList<String> getImageURLs(TopicThread thread) {
		ArrayList<String> res = new ArrayList<String>();
		for (TopicImage img : thread.img) {
			res.add(img.url);
		}

		return res;
	}
	
	public static CharSequence parseComment(Context context, String comment_content) {
		CharSequence builder = comment_content;
		// Null or empty text is returned unchanged; any other text gets emoji spans at the default
		// size.
		if (!TextUtils.isEmpty(comment_content)) {
			builder = parseEmoji(context,comment_content,
					EmojiconSpan.DefaultEmojiWidth, EmojiconSpan.DefaultEmojiHeight);
		}
		return builder;
	}

	private static CharSequence parseEmoji(Context context, String content, int emoji_width, int emoji_height) {
		CharSequence builder = content;
		if (!TextUtils.isEmpty(content)) {
			builder = EmojiconSpan.SpanString(context,
					content, emoji_width, emoji_height);
		}
		return builder;
	}

	public static CharSequence parseThreadContent(Context context, String content) {
		return parseThreadContent(context, content,
				EmojiconSpan.DefaultEmojiWidth, EmojiconSpan.DefaultEmojiHeight);
	}

	/**
	 * Same empty check as parseComment, but the caller picks the emoji size, such as 40 by 40 for
	 * the share picture.
	 */
	public static CharSequence parseThreadContent(Context context, String content, int emoji_width, int emoji_height) {
		CharSequence builder = content;
		if (!TextUtils.isEmpty(content)) {
			builder = parseEmoji(context, content, emoji_width, emoji_height);
		}
		return builder;
	}

}
