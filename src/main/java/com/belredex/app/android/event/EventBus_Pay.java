package com.belredex.app.android.event;

/**
 * 从支付页面Home2Activity跳转到充值页面Activity3s
 * 刷新手机号，常用号码
 *
 */
public class EventBus_Pay {
}
