/*
 * Binds a list of comments. Each row shows the avatar, nick, time, content, hot tag, like count,
 * first attachment image and the replies carried in data.replies, plus a "more replies" link when
 * replyCount exceeds 2. A tap on the link opens the reply screen, a tap on the like area toggles
 * the like through CommCommentManager.commentLike, a tap on the image enlarges it in a dialog, and
 * a tap on a comment or reply opens the input activity. A long press offers copy or report. A
 * successful like changes the shared data object in place, calls notifyDataSetChanged to redraw,
 * then tells the optional CallBack.
 */
package com.belredex.app.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.Comment_CommentSearchResponse.Comment_CommentSearchHotData;
import com.belredex.app.android.response.Comment_CommentSearchResponse.Comment_ReplyInfo;
import com.belredex.app.android.ui.CommComment_CommentReplyActivity;
import com.belredex.app.android.ui.CommComment_InformActivity;
import com.belredex.app.android.ui.CommComment_InputActivity;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class CommCommentMainAdapter extends BaseAdapter {

	Context context;
	List<Comment_CommentSearchHotData> list;
	DisplayImageOptions option;

	String topicId;
	String moduleCode;

	/**
	 * Enlarged-image dialog. It is non-null only while shown and is reset to null on dismiss, so
	 * gotoBigImage opens at most one at a time.
	 */
	Dialog dialog = null;
	
	/**
	 * May be null; dianzan checks it before each call.
	 */
	CallBack callBack;

	public CommCommentMainAdapter(Context context, List<Comment_CommentSearchHotData> list, String topicId, String moduleCode,CallBack callBack) {
		this.context = context;
		this.list = list;
		this.topicId = topicId;
		this.moduleCode = moduleCode;
		this.callBack = callBack;
		this.option = Util.getOptions();
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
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

		if (position == list.size() - 1) {
			hoder.line.setVisibility(View.GONE);
		} else {
			hoder.line.setVisibility(View.VISIBLE);
		}

		final Comment_CommentSearchHotData data = list.get(position);

		// The avatar is drawn rounded with a radius of 100dp converted to pixels, and falls back
		// to ico_head.
		ImageLoader.getInstance().displayImage(data.user.avator, hoder.iv_userhead,
				Util.getRoundOptions(Util.dip2px(context, 100), R.drawable.ico_head));
		hoder.tv_username.setText(data.user.nick);
		hoder.tv_commenttime.setText(data.time);

		hoder.tv_content.setText(data.content);
		if ("1".equals(data.isHot)) {
			hoder.tv_ishot.setVisibility(View.VISIBLE);
		} else {
			hoder.tv_ishot.setVisibility(View.GONE);
		}

		// The count is hidden only when the string is exactly "0"; every other value is shown as
		// text.
		if ("0".equals(data.likeCount)) {
			hoder.tv_likecount.setVisibility(View.GONE);
		} else {
			hoder.tv_likecount.setVisibility(View.VISIBLE);
			hoder.tv_likecount.setText(data.likeCount);
		}

		// Only the first attachment is displayed, even when several exist.
		if (data.attachments != null && data.attachments.size() > 0) {
			hoder.iv_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(data.attachments.get(0).url, hoder.iv_img, option);
		} else {
			hoder.iv_img.setVisibility(View.GONE);
		}

		if (data.replies != null && data.replies.size() > 0) {
			hoder.ll_huifu.setVisibility(View.VISIBLE);

			// Builds the reply lines first, so the more-replies link below is decided separately
			// from how many replies were sent.
			bindReplayData(data, data.replies, hoder);
			// replyCount is parsed as an int, so a non-numeric value throws here. For "5" the link
			// reads 共5条回复; for "2" or less it is hidden.
			if(Integer.parseInt(data.replyCount)>2){
				hoder.ll_more_huifu.setVisibility(View.VISIBLE);
				hoder.tv_more_huifu.setText("共" + data.replyCount + "条回复");
			}else{
				hoder.ll_more_huifu.setVisibility(View.GONE);
			}
		} else {
			hoder.ll_huifu.setVisibility(View.GONE);
		}

		// The liked state switches both the icon and the count colour: pink for liked, grey
		// otherwise.
		if ("1".equals(data.isSupport)) {
			hoder.iv_zan.setImageResource(R.drawable.ico_zan_yizan);
			hoder.tv_likecount.setTextColor(Color.parseColor("#ff5266"));
		} else {
			hoder.iv_zan.setImageResource(R.drawable.ico_zan_weizan);
			hoder.tv_likecount.setTextColor(Color.parseColor("#999999"));
		}

		// Listeners are set again on every bind because they capture this position's data object,
		// and rows are recycled.
		hoder.tv_more_huifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommComment_CommentReplyActivity.class);
				intent.putExtra("commentId", data.id);
				intent.putExtra("topicId", topicId);
				intent.putExtra("moduleCode", moduleCode);
				context.startActivity(intent);
			}
		});

		hoder.ll_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dianzan(data);
			}
		});

		hoder.iv_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only reachable while iv_img is visible, which requires at least one attachment.
				gotoBigImage(data.attachments.get(0).url);
			}
		});

		hoder.ll_content_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点评论
				showInputDailog(data.id, data.user.id, data.user.nick);
			}
		});

		hoder.ll_content_img.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 长按
				Log.i("test", "长按");
				showListItem(data.id, data.content);
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Sends the current isSupport so the server toggles it, and changes local state only when the
	 * Base64-decoded reply contains 成功. If the value was "0", it becomes "1" and the count goes up
	 * by one (for example "4" to "5"). Any other value becomes "0" and the count drops by one.
	 * notifyDataSetChanged then redraws the icon, colour and count. A failure leaves the row
	 * untouched.
	 */
	public void dianzan(final Comment_CommentSearchHotData data) {
		
		// 点赞
		CommCommentManager.commentLike(data.id, data.isSupport, new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String result) {
				String strResult = new String(Base64.decode(result, Base64.DEFAULT));
				if (strResult.contains("成功")) {
					if ("0".equals(data.isSupport)) {
						// 未点赞，加一下
						data.isSupport = "1";
						data.likeCount = (Integer.parseInt(data.likeCount) + 1) + "";
						if (callBack != null) {
							callBack.onZanChanged(true);
						}
					} else {
						data.isSupport = "0";
						data.likeCount = (Integer.parseInt(data.likeCount) - 1) + "";
						if (callBack != null) {
							callBack.onZanChanged(false);
						}
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Clears the container first, because a recycled row still holds the previous comment's
	 * replies. Builds one HTML line per reply: the author nick, then a reply word and the target
	 * nick when present, then the content. Each user string goes through htmlEncode, so markup in
	 * it is shown literally, and String.valueOf turns a null into the text "null".
	 */
	private void bindReplayData(final Comment_CommentSearchHotData data, List<Comment_ReplyInfo> replies, ViewHoder hoder) {
		String name;
		hoder.ll_huifu_container.removeAllViews();
		for (int i = 0; i < replies.size(); i++) {
			final Comment_ReplyInfo replyInfo = replies.get(i);
			View view = View.inflate(context, R.layout.item_comm_replay, null);
			EmojiconTextView tv_replay = (EmojiconTextView) view.findViewById(R.id.tv_replay);

			name = "<font color='#6189B6'>" + TextUtils.htmlEncode(String.valueOf(replyInfo.user.nick)) + "</font>";
			// The first reply never shows a target, even when toUser is set.
			if (replyInfo.toUser != null && i != 0) {
				name += "<font color='#606060'>回复</font>";
				name += "<font color='#6189B6'>" + TextUtils.htmlEncode(String.valueOf(replyInfo.toUser.nick)) + "</font>";
			}
			name += "<font color='#606060'>: " + TextUtils.htmlEncode(String.valueOf(replyInfo.content)) + "</font>";

			tv_replay.setText(Html.fromHtml(name));

			// Replying to a reply keeps the top comment's id as parentId but targets the reply's
			// author.
			tv_replay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点回复
					showInputDailog(data.id, replyInfo.user.id, replyInfo.user.nick);
				}
			});

			tv_replay.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// 长按
					Log.i("test", "长按");
					showListItem(replyInfo.id, replyInfo.content);
					return true;
				}
			});
			hoder.ll_huifu_container.addView(view);
		}
	};

	public void gotoBigImage(String url) {
		// Does nothing while a dialog is already shown, so repeated taps cannot stack dialogs.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.MyCustomDialog);
			View view = View.inflate(context, R.layout.dialog_bigimg, null);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			ImageLoader.getInstance().displayImage(url, img);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog1) {
					// Clearing the field here lets the next tap create a fresh dialog with the new
					// URL.
					dialog = null;
				}
			});
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = context.getResources().getDisplayMetrics().heightPixels;
			// 设置窗口高度为包裹内容
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The edited attributes must be applied before show() so the dialog opens full width,
			// wrapping its content.
			dialog.onWindowAttributesChanged(wl);
			dialog.show();
		}
	}

	/**
	 * Always sends commentType "1"; parentId is the top-level comment, and toMid and toUserName
	 * name whom the reply addresses.
	 */
	private void showInputDailog(String parentId, String toMid, String toUserName) {
		Intent intent = new Intent(context, CommComment_InputActivity.class);
		intent.putExtra("topicId", topicId);
		intent.putExtra("moduleCode", moduleCode);
		intent.putExtra("parentId", parentId);
		intent.putExtra("toMid", toMid);
		intent.putExtra("commentType", "1");
		intent.putExtra("toUserName", toUserName);

		context.startActivity(intent);
	}

	private void showListItem(final String commentId, final String content) {
		String[] arr = { "复制", "举报" };
		// msg carries the tapped entry's index as a string: "0" copies the text, and "1" opens the
		// report screen for that comment id.
		CommDialogManager.showCommListDialog(context, arr, true, new CommDialogManager.CommDialogClickListener() {
			@Override
			public void okClickListener(Dialog dialog, String msg) {
				if ("0".equals(msg)) {
					// 复制
					Util.copy(context, content);
				} else if ("1".equals(msg)) {
					// 举报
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

	public class ViewHoder {
		View line;

		LinearLayout ll_huifu_container;
		LinearLayout ll_more_huifu;
		TextView tv_more_huifu;

		LinearLayout ll_zan;
		ImageView iv_zan;

		LinearLayout ll_content_img;
		ImageView iv_userhead;
		TextView tv_username;
		TextView tv_commenttime;

		LinearLayout ll_huifu;

		EmojiconTextView tv_content;
		TextView tv_ishot;
		// 赞
		TextView tv_likecount;

		ImageView iv_img;
	}
	
	/**
	 * onZanChanged receives true after a like is added and false after one is removed.
	 */
	public interface CallBack{
		void onCommentAddSuccess();
		void onZanChanged(boolean isZan);
	}
}
