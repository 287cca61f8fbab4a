/*
 * Request body carrying one redeem code alongside the inherited LogInfo.
 */
package com.android.fulusdk.request;

public class CheckRedeemDayCodeRequest extends AsyncTaskCommRequest {

    public String code;
}
