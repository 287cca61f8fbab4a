/*
 * Data-free marker event; receivers can react only to its type.
 */
package com.ralrira.im.event;

public class RefreshContactEvent {
}
