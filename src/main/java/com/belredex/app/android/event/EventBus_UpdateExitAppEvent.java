/*
 * Data-free event whose constructor only calls super.
 */
package com.belredex.app.android.event;

public class EventBus_UpdateExitAppEvent {
    public EventBus_UpdateExitAppEvent() {
        super();
    }
}
