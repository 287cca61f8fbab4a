/*
 * Carries a React Native Promise, so a receiver can resolve or reject it once the data is ready.
 */
package com.belredex.app.android.event;

import com.facebook.react.bridge.Promise;

/**
 * 用于接收从react传来的数据的Event
 */
public class EventBus_UserRankGetContactEvent {
	public Promise promise;
}
