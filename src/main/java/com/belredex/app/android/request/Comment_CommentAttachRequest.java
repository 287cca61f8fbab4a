/*
 * Upload request carrying fileData and its type as strings, plus inherited mid.
 */
package com.belredex.app.android.request;

/**
 * 评论附件（上传用）
 */
public class Comment_CommentAttachRequest extends AsyncTaskCommRequest {
	public String fileData;
	public String type;
}
