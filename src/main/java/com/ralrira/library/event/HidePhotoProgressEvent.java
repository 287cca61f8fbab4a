/*
 * Marker class with no fields; an instance carries nothing but its type.
 */
package com.ralrira.library.event;

public class HidePhotoProgressEvent {
}
