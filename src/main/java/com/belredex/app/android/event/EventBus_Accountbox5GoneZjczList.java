package com.belredex.app.android.event;

/**
 * 隐藏工具首页最近充值列表
 */
public class EventBus_Accountbox5GoneZjczList {

}
