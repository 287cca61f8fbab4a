/*
 * Event carrying an index that is fixed at construction and can be read only through getIndex.
 */
package com.belredex.app.android.event;

public class EventBus_Activity {
    private int index;
    public EventBus_Activity(int index) {
        this.index = index;
    }
    public int getIndex() {
        return index;
    }

}
