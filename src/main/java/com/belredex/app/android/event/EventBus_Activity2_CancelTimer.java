package com.belredex.app.android.event;

/**
 * Event with no data: its type alone signals subscribers, and the constructor does nothing.
 */
public class EventBus_Activity2_CancelTimer {
    public EventBus_Activity2_CancelTimer() {
    }
}
