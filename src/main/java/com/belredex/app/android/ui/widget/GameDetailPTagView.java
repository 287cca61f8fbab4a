/*
 * Paragraph view for article text. The constructor styles the TextView, joins the paragraph's text
 * items into one HTML string of font runs, and renders it with Html.fromHtml. It then reports the
 * rendered length to the optional callback. The callback runs after setText, so it gets the length
 * of the parsed text, not of the markup.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belredex.app.android.common.CommCallBack;
import com.belredex.app.android.response.GameInfoNewsDetailResponse;

public class GameDetailPTagView extends AppCompatTextView {
    GameInfoNewsDetailResponse.HtmlTagPInfo p;

    CommCallBack textLengthCallback = null;

    public GameDetailPTagView(Context context, GameInfoNewsDetailResponse.HtmlTagPInfo p1, CommCallBack callBack) {
        super(context);
        p = p1;
        textLengthCallback = callBack;
        setupView();
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(rlp);
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        int paddingTB = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setPadding(padding, paddingTB, padding, paddingTB);
        setTextSize(16);
        setTextIsSelectable(true);
        int lineSpacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setLineSpacing(lineSpacing, 1);
        setTextColor(Color.parseColor("#484848"));
        // The constant is compared against isCenter rather than the other way round, so a null
        // isCenter just leaves the default gravity.
        if ("1".equals(p.isCenter))
            setGravity(Gravity.CENTER);
        String htmlText = "";
        // Each item becomes one font run. A color attribute is added only when the item has a
        // color, and a strong tag wraps the text only when isStrong is "1". The item text is
        // inserted as is, so any markup inside it is parsed as well.
        for (int i = 0; i < p.textItem.size(); i++) {
            String fontTag = "<font";
            GameInfoNewsDetailResponse.PTextItem item = p.textItem.get(i);
            if (!TextUtils.isEmpty(item.color))
                fontTag += (" color = '" + item.color + "'");
            fontTag += ">";
            if ("1".equals(item.isStrong))
                fontTag += ("<strong>" + item.text + "</strong>");
            else
                fontTag += item.text;
            fontTag += "</font>";
            htmlText += fontTag;
        }
        // FROM_HTML_MODE_COMPACT exists from API 24 (N); older versions use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT));
        else
            setText(Html.fromHtml(htmlText));

        // The length counts the displayed characters with tags removed, so runs "Hi" and "x"
        // report "3". An empty item list reports "0".
        if (textLengthCallback != null)
            textLengthCallback.onResult("" + getText().length());
    }

}
