/*
 * Event carrying the selected id as a string, which is null until set.
 */
package com.belredex.app.android.event;

/**
 * 首页限时抢购选择天数
 *
 */
public class EventBus_HomeMain_SelectXianShi {
	public String xianshiId;
}
