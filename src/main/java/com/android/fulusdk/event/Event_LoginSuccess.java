/*
 * Empty marker event; its arrival alone is the signal, with no data.
 */
package com.android.fulusdk.event;

public class Event_LoginSuccess {

}
