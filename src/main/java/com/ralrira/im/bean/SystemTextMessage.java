/*
 * Shows a system notice in the chat list as an incoming text bubble, reusing the TextMessage
 * layout from the chat library. The six-argument constructor fills the notice fields and passes
 * the content to the String constructor. showMessage clears the row and builds an emoji-capable
 * text view. It then asks getBubbleView for the bubble container, which also fills the time header
 * and the description line, and adds the text view to it. isSelf is always false, so the left
 * bubble is the one used.
 */
package com.ralrira.im.bean;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrira.im.R;
import com.ralrira.im.manager.FuluIMApplication;
import com.ralrira.library.UIUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.utils.TimeUtil;

public class SystemTextMessage extends TextMessage {

    private String msgTitle;
    private String msgContent;

    private String memberId;
    /**
     * Decimal-string timestamp that getBubbleView divides by 1000 before formatting.
     */
    private String opTime;
    private String id;
    private String opTimeStr;

    public SystemTextMessage(String oppoSig) {
        super(oppoSig);

    }

    public SystemTextMessage(TIMMessage message) {
        super(message);
    }

    public SystemTextMessage(TIMMessageDraft draft) {
        super(draft);
    }

    public SystemTextMessage(Editable text) {
        super(text);
    }

    public SystemTextMessage(String id,  String memberId,String msgTitle, String msgContent, String opTime, String opTimeStr) {
        // Delegates to the String constructor so the base TextMessage is built from the content
        // text; the notice fields are assigned after that call returns.
        this(msgContent);
        this.id = id;
        this.memberId = memberId;
        this.msgTitle = msgTitle;
        this.msgContent = msgContent;
        this.opTime = opTime;
        this.opTimeStr = opTimeStr;
    }

    /**
     * Always false, so every isSelf check in this class takes the incoming side: black text colour
     * and the left panel.
     */
    @Override
    public boolean isSelf() {
        return false;
    }


    @Override
    public boolean isSendFail() {
        return false;
    }

    /**
     * A fixed sender name, so all instances report the same sender.
     */
    @Override
    public String getSender() {
        return "system";
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        EmojiconTextView textView = new EmojiconTextView(FuluIMApplication.getContext());
        textView.setEmojiconSize(UIUtils.dp2px(context, 24));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(FuluIMApplication.getContext(), isSelf() ? R.color.im_white:R.color.im_black));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setMaxWidth(UIUtils.dp2px(context, 204));
        layoutParams.setMargins(UIUtils.dp2px(context, 6), 0, UIUtils.dp2px(context, 6), 0);
        textView.setLayoutParams(layoutParams);
        textView.setText(msgContent);
        // Here getBubbleView returns leftMessage and also fills the time header and the rightDesc
        // line.
        getBubbleView(viewHolder).addView(textView);
        showStatus(viewHolder);
        viewHolder.rightMessage.setBackgroundResource(R.drawable.bg_bubble_blue);
        viewHolder.leftMessage.setBackgroundResource(R.drawable.bg_bubble_gray);
        // Both bubbles get 11 on the left and 10 on the other three sides, each passed through
        // UIUtils.dp2px.
        int padingLeft = UIUtils.dp2px(FuluIMApplication.getContext(), 11);
        int padingTop = UIUtils.dp2px(FuluIMApplication.getContext(), 10);
        viewHolder.rightMessage.setPadding(padingLeft, padingTop, padingTop, padingTop);
        viewHolder.leftMessage.setPadding(padingLeft, padingTop, padingTop, padingTop);
        // Takes the ceiling of the measured text width divided by the 184 conversion. If that
        // conversion is 552 and the text measures 600, then 600/552 is about 1.09, the ceiling is
        // 2, and both bubbles are marked selected. A width of 552 or less gives 1, and empty text
        // gives 0.
        int lines = (int)Math.ceil(((textView.getPaint().measureText(msgContent))/ UIUtils.dp2px(context, 184)));
        viewHolder.rightMessage.setSelected(lines>1);
        viewHolder.leftMessage.setSelected(lines>1);

    }

    /**
     * Hides the error and sending indicators whatever the state, in line with isSendFail always
     * returning false.
     */
    @Override
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.error.setVisibility(View.GONE);
        viewHolder.sending.setVisibility(View.GONE);
    }


    @Override
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        // opTime must be a decimal string, which is divided by 1000 before formatting, so "12000"
        // becomes 12. The other constructors leave opTime null, and Long.valueOf then throws
        // NumberFormatException.
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(Long.valueOf(opTime)/1000));
        showDesc(viewHolder);
        RelativeLayout bubbleView;
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            bubbleView = viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.sender.setVisibility(View.GONE);
            bubbleView = viewHolder.leftMessage;
        }
        return bubbleView;
    }

    private void showDesc(ChatAdapter.ViewHolder viewHolder) {
        // Null and empty content both hide rightDesc; otherwise the content appears there as well
        // as inside the bubble.
        if (msgContent != null && !msgContent.equals("")) {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(msgContent);
        } else {
            viewHolder.rightDesc.setVisibility(View.GONE);
        }
    }

}
