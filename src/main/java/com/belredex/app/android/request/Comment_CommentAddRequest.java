/*
 * Comment-post parameters carrying topicId, parentId and toMid ids. Alongside them go content,
 * attachments, moduleCode, commentType and deviceModel, all strings.
 */
package com.belredex.app.android.request;

/**
 * 发表评论
 */
public class Comment_CommentAddRequest extends AsyncTaskCommRequest {
	public String topicId;
	public String parentId;
	public String toMid;
	/** 内容 */
	public String content;
	/** 附件（多个附件URL逗号隔开） */
	public String attachments;
	/** 模块编码 */
	public String moduleCode;
	/** 评论类型 0 app评论 */
	public String commentType;
	/** 设备型号 */
	public String deviceModel;
	
	
}
