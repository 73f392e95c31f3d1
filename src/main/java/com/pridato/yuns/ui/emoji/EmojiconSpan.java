package com.pridato.yuns.ui.emoji;

import android.content.Context;

/**
 * Emoji in topic text. Topics, threads and comments arrive from the server as plain strings and
 * are typed with the system keyboard or EnterEmojiLayout, both of which put emoji in as Unicode
 * characters. The text holds no emoji codes to swap for pictures, so the fonts draw the emoji and
 * the text is handed back as it is.
 */
public class EmojiconSpan {
    /**
     * Emoji size in pixels that the topic screens ask for when they have no size of their own.
     */
    public static int DefaultEmojiWidth = 48;
    public static int DefaultEmojiHeight = 48;

    /**
     * Returns the text for a TextView. The size arguments are for emoji drawn as pictures; Unicode
     * emoji take the size of the text around them.
     */
    public static CharSequence SpanString(Context context, String content, int emojiWidth, int emojiHeight) {
        return content;
    }
}
