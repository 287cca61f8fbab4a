/*
 * Shows a system message as a centered card whose title and description come from JSON carried in
 * the message's text and face elements. The constructor joins the elements into one string, keeps
 * it as extra and parses it into a SystemMessageBean. showMessage fills the card from the bean and
 * passes extra to the global click listener in Config. getSummary prefers the bean's text and
 * falls back to the raw joined string. save does nothing.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrira.im.bean.SystemMessageBean;
import com.ralrira.im.manager.Config;
import com.ralrira.library.UIUtils;
import com.google.gson.Gson;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

import java.nio.charset.Charset;
import java.util.List;

public class SystemTextMessage extends TextMessage {

    private int count;
    private long firClick;
    private long secClick;

    public SystemTextMessage(TIMMessage message) {
        super(message);

        // Text elements add their text and face elements add their data decoded as UTF-8; other
        // element types are skipped, so a single text element holding JSON yields exactly that
        // JSON.
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < message.getElementCount(); ++j) {
            final TIMElem elem = message.getElement(j);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            switch (elemType){
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    sb.append(textElem.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    byte[] data = faceElem.getData();
                    if (data != null) {
                         sb.append(new String(data,Charset.forName("UTF-8")));

                    }
                    break;
            }
        }

        // extra is assigned before parsing, so it survives a parse failure; the exception is
        // swallowed and bean stays null, and then showMessage sets no title, description or click
        // handler.
        try {
            extra = sb.toString();
            bean = new Gson().fromJson(sb.toString(), SystemMessageBean.class);
            Log.i("fulu_im","extra: " + extra);
        }catch (Exception ex){

        }
    }

    /**
     * bean is null whenever the joined text was not parseable into a SystemMessageBean; extra
     * holds the raw joined text either way.
     */
    private SystemMessageBean bean;
    private String extra;

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Hides both side panels so only the center card shows; the 14 dp top margin is applied
        // only when the panel's params are RelativeLayout ones.
        clearView(viewHolder);

        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.centerPanel.setVisibility(View.VISIBLE);

        if(viewHolder.centerPanel.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            ((RelativeLayout.LayoutParams) viewHolder.centerPanel.getLayoutParams()).topMargin = UIUtils.dp2px(context,14);
        }

        if(bean!=null) {
            viewHolder.tvTitle.setText(bean.getTitle());
            // The description uses msg and falls back to message when msg is null or empty.
            viewHolder.tvDesc.setText(TextUtils.isEmpty(bean.getMsg()) ? bean.getMessage() : bean.getMsg());

            viewHolder.centerPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing until a listener is registered in Config, or when
                    // extra is empty; the listener receives the raw JSON string, not the parsed
                    // bean.
                    if (Config.systemMessageClickListener != null && !TextUtils.isEmpty(extra)) {
                        Config.systemMessageClickListener.update(context, extra);
                    }
                }
            });
        }
    }

    @Override
    public String getSummary() {
        // Rebuilds the same joined text as the constructor; it is returned only when bean is null.
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < message.getElementCount(); ++j) {
            final TIMElem elem = message.getElement(j);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            switch (elemType){
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    sb.append(textElem.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    byte[] data = faceElem.getData();
                    if (data != null) {
                        sb.append(new String(data,Charset.forName("UTF-8")));

                    }
                    break;
            }
        }
        return bean!=null?(TextUtils.isEmpty(bean.getMsg()) ? bean.getMessage() : bean.getMsg()):sb.toString();
    }

    @Override
    public void save() {

    }

    /**
     * Counts the characters of the decimal form, a minus sign included: 120 gives 3 and -5 gives
     * 2.
     */
    private static int getNumLength(int num) {
        return String.valueOf(num).length();
    }


    /**
     * Appends text elements only and ignores face and other elements; an empty list gives an empty
     * builder.
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context){
        SpannableStringBuilder summary = new SpannableStringBuilder();
        for (int j = 0; j < elems.size(); ++j) {
            final TIMElem elem = elems.get(j);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            switch (elemType) {
                //文本元素
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    summary.append(textElem.getText());
                    break;
            }
        }
        return summary;
    }
}
