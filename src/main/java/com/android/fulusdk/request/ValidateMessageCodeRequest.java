/*
 * Message-code validation body with customer id, phone number, code type and the code itself.
 */
package com.android.fulusdk.request;

public class ValidateMessageCodeRequest extends AsyncTaskCommRequest {

    public String customerid;
    public String phoneno;
    public String type;
    public String messagecode;

}
