/*
 * Holds four order-related strings, including nextUrl; it has no methods or checks.
 */
package com.belredex.app.android.domain;

public class OrderData {
    public String alipayOrderId;
    public String bizOrderId;
    public String buyerNumId;
    public String nextUrl;
}
