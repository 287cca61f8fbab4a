package com.belredex.app.android.event;

/**
 * Empty event type; posting an instance is the whole message.
 */
public class EventBus_HomeDataRefresh {
}
