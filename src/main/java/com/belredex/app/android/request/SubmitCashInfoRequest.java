/*
 * Holds amount and code strings on top of AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class SubmitCashInfoRequest extends AsyncTaskCommRequest {

    public String amount;
    public String code;
}
