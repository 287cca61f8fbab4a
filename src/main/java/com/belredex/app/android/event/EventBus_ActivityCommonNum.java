package com.belredex.app.android.event;

/**
 * Event carrying one public count, num, which starts at zero.
 */
public class EventBus_ActivityCommonNum {
    public int num = 0;
}
