package com.belredex.app.android.request;

/**
 * 获取评论回复数
 */
public class Comment_CommentCountRequest extends AsyncTaskCommRequest {
	/** 主题 */
	public String topicIds;
	
}
