package com.belredex.app.android.event;

/**
 * 隐藏左边猪
 *
 */
public class EventBus_Goodshelf9CancelLoading {
}
