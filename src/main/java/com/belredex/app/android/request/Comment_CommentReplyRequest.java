package com.belredex.app.android.request;

/**
 * 获取评论回复列表
 */
public class Comment_CommentReplyRequest extends AsyncTaskCommRequest {
	/** 回复ID值 */
	public String commentId;
	/** 每页记录数 */
	public String pageSize;
	/** 要显示的页码 */
	public String currentPage;
}
