package com.ralrira.im.event;

/**
 * tim关系链刷新事件
 */

public class RefreshFriendshipEvent {
}
