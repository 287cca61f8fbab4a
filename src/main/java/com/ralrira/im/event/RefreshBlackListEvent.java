package com.ralrira.im.event;

/**
 * 拉取黑名单列表完毕事件
 */

public class RefreshBlackListEvent {
}
