/*
 * Adds one mid string to the fields inherited from BaseRequest.
 */
package com.belredex.app.android.request;

public class Stj_getGoodsListRequest extends BaseRequest {

    public String mid;
}
