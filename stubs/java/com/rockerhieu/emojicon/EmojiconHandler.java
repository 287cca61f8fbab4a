// Stand-in for emojicon EmojiconHandler: sizes every emoji (non-BMP code point) of a text to the emojicon size in px.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class EmojiconHandler {
    public static void addEmojis(Context context, Spannable text, int emojiSize) {
        if (emojiSize <= 0) return;
        int i = 0;
        while (i < text.length()) {
            int cp = Character.codePointAt(text, i);
            int len = Character.charCount(cp);
            if (len == 2 && text.getSpans(i, i + len, AbsoluteSizeSpan.class).length == 0) {
                text.setSpan(new AbsoluteSizeSpan(emojiSize), i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += len;
        }
    }
}
