/*
 * Event carrying one show-or-hide flag, read back through isShow.
 */
package com.ralrira.im.event;

public class ShowTipEvent {
    private boolean show;
    public ShowTipEvent(boolean show){
        this.show = show;
    }
    public boolean isShow() {
        return show;
    }
}
