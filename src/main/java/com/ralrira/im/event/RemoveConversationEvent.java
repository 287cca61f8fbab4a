/*
 * Event carrying a conversation id that is fixed at construction.
 */
package com.ralrira.im.event;

public class RemoveConversationEvent {
    private String id;
    public RemoveConversationEvent(String id){
       this.id = id;
    }
    public String getId(){
        return id;
    }
}
