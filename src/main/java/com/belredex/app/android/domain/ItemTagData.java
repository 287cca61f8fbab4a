/*
 * Holds a tag with an amount and a unit, all as strings.
 */
package com.belredex.app.android.domain;

public class ItemTagData {
    public String tag;
    public String amount;
    public String unit;
}
