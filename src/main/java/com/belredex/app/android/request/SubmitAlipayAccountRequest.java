/*
 * Holds amount, name and account strings; amount is text, not a number.
 */
package com.belredex.app.android.request;

public class SubmitAlipayAccountRequest extends AsyncTaskCommRequest {
    public String amount;
    public String name;
    public String account;
}
