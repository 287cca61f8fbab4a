/*
 * Carries the unread count as a string; isShowComment defaults to true.
 */
package com.belredex.app.android.event;

/**
 * 评论显示未读评论数
 */
public class EventBus_CommComment_ShowMSGCount {
	public String msgCount;
	public boolean isShowComment = true;
}
