/*
 * Comment-list query by moduleCode and topicId, with device, replyCount and hotSize. Paging uses
 * the pageSize and currentPage strings.
 */
package com.belredex.app.android.request;

/**
 * 获取评论列表
 */
public class Comment_CommentSearchRequest extends AsyncTaskCommRequest {
	public String moduleCode;
	public String topicId;
	public String device;
	public String replyCount;
	public String hotSize;
	/** 每页记录数 */
	public String pageSize;
	/** 要显示的页码 */
	public String currentPage;
	
}
