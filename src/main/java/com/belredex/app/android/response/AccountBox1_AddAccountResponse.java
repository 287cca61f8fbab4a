/*
 * Response with code and msg, whose data carries a result code, a result message and an id.
 */
package com.belredex.app.android.response;

/**
 * @fileName AccountBox1_AddAccountResponse.java
 */
public class AccountBox1_AddAccountResponse {

    public String code;
    public String msg;
    public AddAccountResponseData data;

    /**
     * Non-static inner class, so creating one in code needs an enclosing response instance.
     */
    public class AddAccountResponseData {
        public String resultCode;
        public String resultMsg;
        public String id;
    }
    
}
