package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrira.im.R;
import com.ralrira.im.activity.IMFullScreenActivity;
import com.ralrira.im.ui.IMEmojiconTextView;
import com.ralrira.library.UIUtils;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

import java.nio.charset.Charset;

/**
 * 文本消息 (emoji are characters of the text). A double tap on the bubble shows the text full screen.
 */
public class TextMessage extends Message {

    private long lastTap;

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    public TextMessage(Editable s) {
        this(s.toString());
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);
        IMEmojiconTextView textView = new IMEmojiconTextView(context);
        textView.setEmojiconSize(UIUtils.dp2px(context, 24));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(context, isSelf() ? R.color.im_white : R.color.im_black));
        textView.setMaxWidth(UIUtils.dp2px(context, 204));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(UIUtils.dp2px(context, 6), 0, UIUtils.dp2px(context, 6), 0);
        textView.setLayoutParams(lp);
        final String text = getSummary();
        textView.setText(text);
        RelativeLayout bubble = getBubbleView(viewHolder);
        bubble.addView(textView);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastTap < 500) {
                    lastTap = 0;
                    Intent intent = new Intent(context, IMFullScreenActivity.class);
                    intent.putExtra("message", text);
                    context.startActivity(intent);
                } else {
                    lastTap = now;
                }
            }
        });
        // the bubble takes the touches, so its long press opens the list's context menu itself
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return v.showContextMenu();
            }
        });
        viewHolder.rightMessage.setBackgroundResource(R.drawable.bg_bubble_blue);
        viewHolder.leftMessage.setBackgroundResource(R.drawable.bg_bubble_gray);
        showStatus(viewHolder);
    }

    /** the text and face elements joined */
    @Override
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                sb.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Face && ((TIMFaceElem) elem).getData() != null) {
                sb.append(new String(((TIMFaceElem) elem).getData(), Charset.forName("UTF-8")));
            }
        }
        return sb.toString();
    }

    @Override
    public void save() {
    }
}
