/*
 * Holds one payment option as strings; isDefault is text, not a boolean.
 */
package com.belredex.app.android.domain;

public class PayModeListData {
    public String isDefault;
    public String payMode;
    public String payName;
}
