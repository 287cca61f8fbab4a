/*
 * Shows a comment bar whose two tap targets open other screens: the input field opens the comment
 * input screen and the message area opens the full comment list. Both carry the topic identifiers
 * given to the constructor as intent extras. The list screen also gets the title, platform name
 * and time, which are only filled in by setTopicData. While isCommentEnable is false, both taps
 * show a toast and open nothing. setMsgCount drives the count badge.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.ui.CommComment_AllCommentActivity;
import com.belredex.app.android.ui.CommComment_InputActivity;
import com.belredex.app.tools.CommToast;
import com.rockerhieu.emojicon.EmojiconTextView;

public class Comment_FloatInputView extends BaseView implements View.OnClickListener {

    EmojiconTextView et_input;
    TextView tv_msgcount;
    RelativeLayout rl_moremsg;

    /**
     * Set once by the constructor and sent with both intents.
     */
    String topicId;
    String moduleCode;
    /**
     * Only setTopicData fills these, and only the full-list intent carries them, so if they were
     * never set they travel as null extras.
     */
    String title;
    String platformName;
    String optTimeStr;

    /**
     * Starts true and is read on every tap, so setCommentEnable takes effect on the next click
     * without rebuilding the view.
     */
    boolean isCommentEnable = true;

    public Comment_FloatInputView(Context context, String moduleCode, String topicId) {
        super(context);
        this.topicId = topicId;
        this.moduleCode = moduleCode;
    }

    public void setTopicData(String title, String platformName, String optTimeStr) {
        this.title = title;
        this.platformName = platformName;
        this.optTimeStr = optTimeStr;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.widget_comment_floatinput;
    }

    @Override
    protected void initView() {
        et_input = (EmojiconTextView) mView.findViewById(R.id.et_input);
        rl_moremsg = (RelativeLayout) mView.findViewById(R.id.rl_moremsg);
        tv_msgcount = (TextView) mView.findViewById(R.id.tv_msgcount);
        rl_moremsg.setOnClickListener(this);
        et_input.setOnClickListener(this);
        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initView send clicks here, so any other id falls
        // through to default.
        switch (v.getId()) {
            case R.id.rl_moremsg:
                if (isCommentEnable) {
                    Intent i = new Intent(mContext, CommComment_AllCommentActivity.class);
                    i.putExtra("topicId", topicId);
                    i.putExtra("moduleCode", moduleCode);
                    i.putExtra("contentTitle", title);
                    i.putExtra("platformName", platformName);
                    i.putExtra("optTimeStr", optTimeStr);
                    mContext.startActivity(i);
                } else {
                    CommToast.showToast(mContext, "评论暂未开放");
                }
                break;
            case R.id.et_input:
                if (isCommentEnable) {
                    Intent intent = new Intent(mContext, CommComment_InputActivity.class);
                    intent.putExtra("topicId", topicId);
                    intent.putExtra("moduleCode", moduleCode);
                    // The input screen gets empty strings for parentId, toMid and toUserName and
                    // commentType "0", so no parent comment or recipient is passed.
                    intent.putExtra("parentId", "");
                    intent.putExtra("toMid", "");
                    intent.putExtra("commentType", "0");
                    intent.putExtra("toUserName", "");
                    mContext.startActivity(intent);
                } else {
                    CommToast.showToast(mContext, "评论暂未开放");
                }
                break;
            default:
                break;
        }
    }

    /**
     * tv_msgcount is assigned in initView, so this relies on initView having run. Only the exact
     * string "0" hides the badge; "00", an empty string or null still make it visible and are set
     * as its text.
     */
    public void setMsgCount(String countStr) {
        if ("0".equals(countStr)) {
            tv_msgcount.setVisibility(View.GONE);
        } else {
            tv_msgcount.setVisibility(View.VISIBLE);
            tv_msgcount.setText(countStr);
        }
    }

    public void setCommentEnable(boolean isCommentEnable) {
        this.isCommentEnable = isCommentEnable;
    }


}
