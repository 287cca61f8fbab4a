/*
 * Event carrying a map from string keys to integer counts; it shares the caller's map instead of
 * copying it.
 */
package com.ralrira.im.event;

import java.util.Map;

public class ShowTotalUnreadMsgEvent {
    private Map<String,Integer> numMap;
    public ShowTotalUnreadMsgEvent(Map<String,Integer> numMap){
        this.numMap = numMap;
    }
    public Map<String,Integer> getNumMap() {
        return numMap;
    }
}
