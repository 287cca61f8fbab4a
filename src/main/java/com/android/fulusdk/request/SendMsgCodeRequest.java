/*
 * SMS-code request body with the code type, phone number, sign and customer id.
 */
package com.android.fulusdk.request;

public class SendMsgCodeRequest extends AsyncTaskCommRequest {

    public String type;
    public String phoneNo;
    public String sign;
    public String customerId;
}
