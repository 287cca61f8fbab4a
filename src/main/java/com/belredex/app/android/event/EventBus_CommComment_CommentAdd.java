package com.belredex.app.android.event;

/**
 * 新增评论
 */
public class EventBus_CommComment_CommentAdd {
	
}
