package com.belredex.app.android.event;

/**
 * 签到获得奖励
 *
 */
public class EventBus_GetJIangli {
}
