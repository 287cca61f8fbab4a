/*
 * Text view that turns runs of digits into tappable spans and reports short taps on them as
 * ShowPhoneNumberEvent through EventBus. setText escapes the text, wraps each 7-to-23-digit run in
 * font and anchor tags, parses that HTML back into spans, adds emoji images, then swaps every
 * URLSpan for an underline-free TouchableSpan. Text with no such run goes to the parent unchanged.
 */
package com.ralrira.im.ui;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrira.im.event.ShowPhoneNumberEvent;
import com.litesuits.android.log.Log;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class IMEmojiconTextView extends EmojiconTextView {

    /**
     * Last size passed to setEmojiconSize; it stays 0 until then, and 0 makes setText size emoji
     * by getTextSize().
     */
    private int mEmojiconSize;

    public IMEmojiconTextView(Context context) {
        super(context);
    }

    public IMEmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMEmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        super.setEmojiconSize(pixels);
    }

    /**
     * Time of the latest ACTION_DOWN on any link span, shared by all spans of this view.
     */
    private long startTime;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // 转义原文，避免消息内容被当作 HTML 解析
        String message = TextUtils.htmlEncode(text.toString());

        // The first pass only detects whether a run of seven or more digits exists; the matcher is
        // reset and scanned again to build the HTML.
        Pattern p = Pattern.compile("[0-9]{7,}");
        Matcher m = p.matcher(message);
        ArrayList<String> strs = new ArrayList<>();
        while (m.find()) {
            strs.add(m.group(0));
        }

        if(strs.isEmpty()){
            super.setText(text, type);
        }else{
            StringBuffer sb = new StringBuffer();
            m.reset();
            while (m.find()) {
                String s = m.group(0);
                // Runs longer than 23 digits get no replacement, so appendReplacement and
                // appendTail copy them as plain text: a 12-digit run becomes a link, a 30-digit
                // run stays text.
                if(s.length() <= 23){
                    m.appendReplacement(sb, "<font color='#0178c1'>"
                            + "<a style=\"text-decoration:none;\" href='" + s + "'>"
                            + s + "</a></font>");
                }
            }
            m.appendTail(sb);
            // Newlines become <br> because Html.fromHtml treats raw line breaks as plain
            // whitespace.
            message = sb.toString().replace("\n", "<br>");

            final SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(message));
            EmojiconHandler.addEmojis(getContext(), builder, mEmojiconSize > 0 ? mEmojiconSize : (int) getTextSize());
            URLSpan[] urlSpans = builder.getSpans(0,text.length(),URLSpan.class);
            if(urlSpans.length>0){
                // Installed only when at least one link span exists.
                setMovementMethod(new LinkTouchMovementMethod());
            }
            for (URLSpan span:urlSpans){
                int flag = builder.getSpanFlags(span);
                final String link = span.getURL();
                builder.setSpan(new TouchableSpan() {
                    @Override
                    public boolean onTouch(View widget, MotionEvent m) {
                        if(m.getAction() == MotionEvent.ACTION_DOWN){
                            startTime = System.currentTimeMillis();
                        }else if(m.getAction() == MotionEvent.ACTION_UP){
                            // A DOWN-to-UP gap under 500 ms counts as a tap: DOWN at 1000 and UP
                            // at 1400 posts the event, UP at 1600 does not.
                            if(System.currentTimeMillis() - startTime < 500){
                                Log.i("fulu_im", "" + link);
                                EventBus.getDefault().post(new ShowPhoneNumberEvent(link));
                            }
                        }
                        return true;
                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                },builder.getSpanStart(span),builder.getSpanEnd(span),flag);
                // The URLSpan is removed so its default click, which would open the href as a
                // link, no longer fires.
                builder.removeSpan(span);
            }
            super.setText(builder, type);
        }

    }
}
