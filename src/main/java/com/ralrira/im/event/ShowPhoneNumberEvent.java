/*
 * Event carrying a phone number string that is fixed when the event is built.
 */
package com.ralrira.im.event;

public class ShowPhoneNumberEvent {
    private String phoneNumber;
    public ShowPhoneNumberEvent(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
