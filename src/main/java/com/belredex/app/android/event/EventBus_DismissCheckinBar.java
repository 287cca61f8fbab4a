package com.belredex.app.android.event;

/**
 * 提示签到的消失
 */
public class EventBus_DismissCheckinBar {
}
