/*
 * Empty marker event; posting an instance is itself the cancel-click signal.
 */
package com.android.fulusdk.event;

public class Event_ViewCancelClick {

}
