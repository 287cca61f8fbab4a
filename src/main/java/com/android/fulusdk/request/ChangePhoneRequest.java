/*
 * Request body with a token, the phone number, an SMS code and the code type.
 */
package com.android.fulusdk.request;

public class ChangePhoneRequest extends AsyncTaskCommRequest {

    public String token;
    public String phoneno;
    public String messagecode;
    public String messageCodeType;
}
