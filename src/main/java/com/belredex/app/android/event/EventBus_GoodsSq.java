package com.belredex.app.android.event;

/**
 * Event carrying a price that is held as a string, not a number.
 */
public class EventBus_GoodsSq {
    public String price;
}
