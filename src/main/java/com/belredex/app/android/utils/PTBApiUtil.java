/*
 * Declares the PTBApiUtil class, which has no members.
 */
package com.belredex.app.android.utils;

public class PTBApiUtil {
}
