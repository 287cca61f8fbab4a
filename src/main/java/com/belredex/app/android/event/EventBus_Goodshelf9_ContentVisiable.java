package com.belredex.app.android.event;

/**
 * 显示底部面板
 */
public class EventBus_Goodshelf9_ContentVisiable {
	
}
