/*
 * Lists the replies under one comment, building each row from a
 * CommComment_CommentData.Comment_ReplyInfo: avatar, nick, time, HTML-coloured text with an
 * optional "@" target, an optional first attachment image and a like toggle. Tapping a row opens
 * CommComment_InputActivity to reply, a long press offers copy or report, and the image opens a
 * full-width preview dialog. Liking goes through CommCommentManager.commentLike. On success,
 * dianzan changes the shared list entry, tells the CallBack and calls notifyDataSetChanged, so
 * getView redraws from the changed data. The adapter's commentId, topicId and moduleCode are fixed
 * at construction and sent with every reply it starts.
 */
package com.belredex.app.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.Base64;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.CommComment_CommentData;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.Comment_CommentSearchResponse;
import com.belredex.app.android.ui.CommComment_InformActivity;
import com.belredex.app.android.ui.CommComment_InputActivity;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class CommCommentReplyAdapter extends BaseAdapter {
    String                                        topicId;
    String                                        moduleCode;
    /**
     * Id of the top-level comment; every reply started from a row uses it as parentId, so replying
     * to a reply still attaches to this comment.
     */
    String                                        commentId;
    List<CommComment_CommentData.Comment_ReplyInfo> list;
    Context                                       context;

    CallBack                                      callBack;
    /**
     * Preview dialog currently on screen, or null; gotoBigImage opens one only while this is null,
     * and the dismiss listener clears it again.
     */
    Dialog                                        dialog = null;

    public CommCommentReplyAdapter(Context context, String commentId, String topicId, String moduleCode, List<CommComment_CommentData.Comment_ReplyInfo> list, CallBack callBack) {
        super();
        this.context = context;
        this.topicId = topicId;
        this.moduleCode = moduleCode;
        this.list = list;
        this.callBack = callBack;
        this.commentId = commentId;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // Rows are inflated once and their views cached in a ViewHoder tag; recycled rows reuse
        // it, so each per-row view state below is set on both branches of its condition.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_commcomment_main, null);
            hoder = new ViewHoder();
            hoder.line = convertView.findViewById(R.id.line);

            hoder.ll_huifu_container = (LinearLayout) convertView.findViewById(R.id.ll_huifu_container);
            hoder.tv_more_huifu = (TextView) convertView.findViewById(R.id.tv_more_huifu);
            hoder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            hoder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            hoder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            hoder.tv_commenttime = (TextView) convertView.findViewById(R.id.tv_commenttime);
            hoder.tv_content = (EmojiconTextView) convertView.findViewById(R.id.tv_content);
            hoder.tv_ishot = (TextView) convertView.findViewById(R.id.tv_ishot);
            hoder.tv_likecount = (TextView) convertView.findViewById(R.id.tv_likecount);
            hoder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            hoder.ll_huifu = (LinearLayout) convertView.findViewById(R.id.ll_huifu);

            hoder.ll_more_huifu = (LinearLayout) convertView.findViewById(R.id.ll_more_huifu);
            hoder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            hoder.ll_content_img = (LinearLayout) convertView.findViewById(R.id.ll_content_img);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final CommComment_CommentData.Comment_ReplyInfo data = list.get(position);

        // 用户头像
        ImageLoader.getInstance().displayImage(data.user.avator, hoder.iv_userhead, Util.getRoundOptions(Util.dip2px(context, 100), R.drawable.ico_head));
        // 用户昵称
        hoder.tv_username.setText(data.user.nick);
        // 评论时间
        hoder.tv_commenttime.setText(data.time);
        // 评论内容
        String content = "";
        // Builds the line as small HTML: for toUser nick "Li" and content "ok" it renders grey
        // "回复", blue "@Li", then grey ": ok". htmlEncode keeps user text from being read as tags,
        // and String.valueOf turns a null field into the text "null".
        if (data.toUser != null) {
            content += "<font color='#606060'>回复</font>";
            content += "<font color='#6189B6'>@" + TextUtils.htmlEncode(String.valueOf(data.toUser.nick)) + "</font>";
        }
        content += "<font color='#606060'>: " + TextUtils.htmlEncode(String.valueOf(data.content)) + "</font>";
        hoder.tv_content.setText(Html.fromHtml(content));
        // 点赞数
        hoder.tv_likecount.setText(data.likeCount);
        // Only the first attachment is shown; hiding the image when there is none also makes its
        // click listener, which reads attachments.get(0), unreachable.
        if (data.attachments != null && data.attachments.size() > 0) {
            hoder.iv_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(data.attachments.get(0).url, hoder.iv_img, Util.getOptions());
        } else {
            hoder.iv_img.setVisibility(View.GONE);
        }

        // The nested-reply area is always hidden in this adapter.
        hoder.ll_huifu.setVisibility(View.GONE);

        // 是否攒过
        if ("1".equals(data.isSupport)) {
            hoder.iv_zan.setImageResource(R.drawable.ico_zan_yizan);
            hoder.tv_likecount.setTextColor(Color.parseColor("#ff5266"));
        } else {
            hoder.iv_zan.setImageResource(R.drawable.ico_zan_weizan);
            hoder.tv_likecount.setTextColor(Color.parseColor("#999999"));
        }
        // 点赞数
        if ("0".equals(data.likeCount)) {
            hoder.tv_likecount.setVisibility(View.GONE);
        } else {
            hoder.tv_likecount.setVisibility(View.VISIBLE);
            hoder.tv_likecount.setText(data.likeCount);
        }

        // 评论点赞
        hoder.ll_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点赞
                dianzan(data);

            }
        });

        // 图片
        hoder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBigImage(data.attachments.get(0).url);
            }
        });

        // 回复
        hoder.ll_content_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInputDailog(commentId, data.user.id,data.user.nick);
            }
        });

        // 回复长按复制举报
        hoder.ll_content_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("test", "长按");
                showListItem(data.id, data.content);
                return true;
            }
        });

               return convertView;
    }

    /**
     * Holds a row's views, found once at inflation, so getView skips findViewById on recycled
     * rows.
     */
    public class ViewHoder {
        LinearLayout ll_huifu_container;
        TextView     tv_more_huifu;
        ImageView    iv_zan;
        ImageView    iv_userhead;
        View line;
        TextView     tv_username;
        TextView     tv_commenttime;
        EmojiconTextView     tv_content;
        TextView     tv_ishot;
        TextView     tv_likecount;
        ImageView    iv_img;
        LinearLayout ll_huifu;
        LinearLayout ll_more_huifu;
        LinearLayout ll_zan;
        LinearLayout ll_content_img;
    }

    /**
     * onZanChanged receives the like state after a successful toggle, true meaning liked.
     */
    public interface CallBack {
        void onCommentAddSuccess();
        void onZanChanged(boolean isZan);
    }

    /**
     * Sends the row's id with its current isSupport, so the server sees the state from before the
     * toggle. The response is Base64 text, and only a decoded body containing "成功" changes
     * anything. In that case "0" becomes "1" and likeCount "4" becomes "5"; otherwise "1" becomes
     * "0" and "4" becomes "3". Integer.parseInt needs likeCount to be a plain integer string. On
     * failure the row stays as it was.
     */
    public void dianzan(final CommComment_CommentData.Comment_ReplyInfo data) {
        CommCommentManager.commentLike(data.id, data.isSupport, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String responseJson) {
                responseJson = new String(Base64.decode(responseJson, Base64.DEFAULT));
                Log.i("test", "responseJson:" + responseJson);
                if (responseJson.contains("成功")) {
                    // 点赞
                    if ("0".equals(data.isSupport)) {
                        data.isSupport = "1";
                        data.likeCount = "" + (Integer.parseInt(data.likeCount) + 1);
                        if (callBack != null) {
                            callBack.onZanChanged(true);
                        }
                    } else {
                        data.isSupport = "0";
                        data.likeCount = "" + (Integer.parseInt(data.likeCount) - 1);
                        if (callBack != null) {
                            callBack.onZanChanged(false);
                        }
                    }
                    // Redraws all rows so the icon, colour and count reflect the changed entry.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Fills a container with one inflated line per nested reply: blue nick, then an optional grey
     * "回复" and blue target nick, then grey ": content". removeAllViews runs first so a recycled
     * row does not stack old replies. A tap replies to that nested reply's author with its own id
     * as parent, and a long press opens the copy/report menu.
     */
    private void bindReplayData(final List<Comment_CommentSearchResponse.Comment_ReplyInfo> replys, ViewHoder hoder) {
        hoder.ll_huifu_container.removeAllViews();
        for (int i = 0; i < replys.size(); i++) {
            final Comment_CommentSearchResponse.Comment_ReplyInfo replyInfo = replys.get(i);
            View view = View.inflate(context, R.layout.item_comm_replay, null);
            EmojiconTextView tv_replay = (EmojiconTextView) view.findViewById(R.id.tv_replay);

            String content = "<font color='#6189B6'>" + TextUtils.htmlEncode(String.valueOf(replyInfo.user.nick)) + "</font>";
            if (replyInfo.toUser != null) {
                content += "<font color='#606060'>回复</font>";
                content += "<font color='#6189B6'>" + TextUtils.htmlEncode(String.valueOf(replyInfo.toUser.nick)) + "</font>";
            }
            content += "<font color='#606060'>: " + TextUtils.htmlEncode(String.valueOf(replyInfo.content)) + "</font>";
            tv_replay.setText(Html.fromHtml(content));

            tv_replay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showInputDailog(replyInfo.id, replyInfo.user.id, replyInfo.user.nick);

                }
            });
            // 回复长按复制举报
            tv_replay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.i("test", "长按");
                    showListItem(replyInfo.id, replyInfo.content);
                    return true;
                }
            });
            hoder.ll_huifu_container.addView(view);
        }
    }

    /**
     * Opens at most one preview at a time: while dialog is non-null, further calls do nothing. The
     * image loads into a fresh dialog_bigimg view. Tapping the image or outside it dismisses the
     * dialog, and the dismiss listener resets the field so the next call can open again.
     */
    public void gotoBigImage(String url) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyCustomDialog);

            View inflate = View.inflate(context, R.layout.dialog_bigimg, null);
            ImageView img = (ImageView) inflate.findViewById(R.id.img);
            ImageLoader.getInstance().displayImage(url, img);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CommCommentReplyAdapter.this.dialog = null;

                }
            });
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(inflate);
            // Stretches the window to full width with wrapped height and a y offset equal to the
            // display height in pixels, applying these attributes before show.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = context.getResources().getDisplayMetrics().heightPixels;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 设置显示位置
            dialog.onWindowAttributesChanged(wl);

            dialog.show();

        }
    }

    /**
     * 功能 : 显示输入对话框
     *
     * @param commentId : 一级回复Id
     * @param toMid : 被评论人 id
     * @param toUserName : 被评论人 name
     */
    private void showInputDailog(String commentId, String toMid,String toUserName) {
        // commentType is always "1" here. parentId carries the id given by the caller: the
        // adapter's commentId for rows in getView, or the nested reply's own id from
        // bindReplayData.
        Intent intent = new Intent(context, CommComment_InputActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("moduleCode", moduleCode);
        intent.putExtra("parentId", commentId);
        intent.putExtra("toMid", toMid);
        intent.putExtra("commentType", "1");
        intent.putExtra("toUserName", toUserName);
        context.startActivity(intent);
    }

    /**
     * 功能 : listView 长按后的对话框
     */
    private void showListItem(final String commentId, final String content) {
        // Option order matters: the handler maps msg "0" to copying the content and "1" to
        // reporting.
        String[] arr = { "复制", "举报" };
        CommDialogManager.showCommListDialog(context, arr, true, new CommDialogManager.CommDialogClickListener() {

            @Override
            public void okClickListener(Dialog dialog, String msg) {
                if ("0".equals(msg)) {
                    Util.copy(context, content);
                } else if ("1".equals(msg)) {
                    // The report screen gets the id of the pressed reply under the key commentId.
                    Intent intent = new Intent(context, CommComment_InformActivity.class);
                    intent.putExtra("commentId", commentId);
                    context.startActivity(intent);
                }
            }

            @Override
            public void cancelClickListener(Dialog dialog, String msg) {

            }
        });
    }
}
