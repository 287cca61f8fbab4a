/*
 * Event with no data; the constructor only calls super.
 */
package com.belredex.app.android.event;

public class EventBus_ShowContent {
    public EventBus_ShowContent() {
        super();
    }
}
