/*
 * Immutable event that carries a single focus flag, set in the constructor and read through
 * isHasFocus.
 */
package com.ralrira.library.event;

public class SearchFocusChangeEvent {
    private boolean hasFocus;

    public SearchFocusChangeEvent(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }
}
