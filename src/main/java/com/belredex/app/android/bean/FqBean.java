/*
 * Amount rule kept as strings: amount, its type code, maximum discount, minimum order and type
 * name.
 */
package com.belredex.app.android.bean;

public class FqBean {
    public String amount;
    public String amountTypeCode;
    public String maxDiscountAmount;
    public String minOrderAmount;
    public String typeName;
}
