package com.belredex.app.android.request;

/**
 * 获取评论赞
 */
public class Comment_CommentLikeRequest extends AsyncTaskCommRequest {
	
	/** 回复ID */
	public String commentId;
	/**  赞的类型 添加：1，取消：2。 */
	public String likeType;
}
