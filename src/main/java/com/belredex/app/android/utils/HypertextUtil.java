/*
 * Renders an HTML remarks string into a TextView with links recolored and not underlined. Each
 * link opens MyWebViewActivity with the link as "url" and, as "contentTitle", a title taken from
 * the title attributes in the source.
 */
package com.belredex.app.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 超链接点击事件处理
 */

public class HypertextUtil {

    private static final String TAG = "HypertextUtil";

    public static void comeOn(final Activity activity, TextView tips, String remarks) {
        Log.i(TAG, remarks);
        // Paragraph boundaries become <br /> and any remaining <p> or </p> tags are removed; each
        // anchor is wrapped in a font tag with a fixed color.
        String str = remarks.replaceAll("</p><p>", "<br />")
            .replaceAll("</p>\r\n<p>", "<br />")
            .replaceAll("</p>\n\n<p>", "<br />")
            .replaceAll("<p>", "")
            .replaceAll("</p>", "")
            .replaceAll("<a href=\"", "<font color='#ff7902'><a href=\"")
            .replaceAll("</a>", "</a></font>");

        // Titles are collected from the raw HTML in source order and are later paired with the URL
        // spans purely by index i.
        Pattern p = Pattern.compile("title=\"(.*?)\"");
        Matcher m = p.matcher(str);
        ArrayList<String> arrayList = new ArrayList();
        while (m.find()) {
            String value = m.group(0);
            if (value.length() <= 7) {
                continue;
            }
            // Drops the 7-character title=" prefix and the closing quote: title="Help" has length
            // 12, and substring(7, 11) gives Help.
            arrayList.add(value.substring(7, value.length() - 1));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml(str));
        final URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, str.length(), URLSpan.class);
        if (urlSpans.length > 0) {
            // LinkMovementMethod is what dispatches taps to clickable spans; without it onClick
            // never runs.
            tips.setMovementMethod(new LinkMovementMethod());
        }
        for (int i = 0; i < urlSpans.length; i++) {
            final URLSpan url_span = urlSpans[i];
            int flag = spannableStringBuilder.getSpanFlags(url_span);
            final String link = url_span.getURL();
            // Links beyond the number of collected titles get a fixed default title.
            final String title = i < arrayList.size() ? arrayList.get(i) : "福禄充值";
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); // 去掉下划线
                }

                @Override
                public void onClick(View widget) {
                    Log.i(TAG, link);
                    Intent intent = new Intent(activity, MyWebViewActivity.class);
                    intent.putExtra("url", link);
                    intent.putExtra("contentTitle", title);
                    activity.startActivity(intent);
                }
            };
            // The ClickableSpan takes the URLSpan's exact range and flags, and the URLSpan is
            // removed so that a tap triggers only this onClick, not the default URL handling as
            // well.
            spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.getSpanStart(url_span), spannableStringBuilder.getSpanEnd(url_span), flag);
            spannableStringBuilder.removeSpan(url_span);
        }

        tips.setText(spannableStringBuilder);

    }

}
