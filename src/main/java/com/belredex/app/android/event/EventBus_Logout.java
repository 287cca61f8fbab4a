package com.belredex.app.android.event;

/**
 * Empty event; its constructor does nothing beyond calling the Object constructor.
 */
public class EventBus_Logout {
    public EventBus_Logout() {
        super();
    }
}
