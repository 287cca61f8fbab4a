package com.belredex.app.android.event;

/**
 * Event with no fields; its type alone is the signal to subscribers.
 */
public class EventBus_GoodsWH {
}
