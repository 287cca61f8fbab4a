package com.belredex.app.android.request;

/**
 * 回复举报
 */
public class Comment_CommentReportRequest extends AsyncTaskCommRequest {
	/** 回复ID */
	public String commentId;
	/** 举报类型 */
	public String reportType;
}
