package com.belredex.app.android.event;

/**
 * 首页版本红点
 */
public class EventBus_Home_IsNew_Refresh {
}
