/*
 * Holds channelCode and the code string to redeem.
 */
package com.belredex.app.android.request;

public class RedeemDayCodeRequest extends AsyncTaskCommRequest {
    public String channelCode;
    public String code;
}
