package com.belredex.app.android.event;

/**
 * 工具账户 登录状态改变刷新列表
 *
 */
public class EventBus_AccountBox4_LoginChanged {
}
