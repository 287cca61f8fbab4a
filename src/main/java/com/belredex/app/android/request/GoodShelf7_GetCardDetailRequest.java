/*
 * Adds one oid string, naming the order whose card detail is read.
 */
package com.belredex.app.android.request;

public class GoodShelf7_GetCardDetailRequest extends AsyncTaskCommRequest {
    public String oid;
}
