package com.belredex.app.android.event;

/**
 * Empty event; its constructor only calls super.
 */
public class Props1_ClearFocusEvent {
    public Props1_ClearFocusEvent() {
        super();
    }
    
}
