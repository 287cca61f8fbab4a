package com.belredex.app.android.request;

/**
 * 评论举报原因
 */
public class Comment_CommentReportReasonRequest extends AsyncTaskCommRequest {

}
