/*
 * Response with code and msg whose data gives a result code, a message, an id and an
 * AccountBox5_KsxcAccount object.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox5_KsxcAccount;

/**
 * @fileName AccountBox4_AddAccountResponse.java
 */
public class AccountBox4_AddAccountResponse {

    public String code;
    public String msg;
    public AccountBox4_AddAccountInfo data;

    /**
     * Non-static inner class, needing an enclosing response instance when created in code.
     */
    public class AccountBox4_AddAccountInfo {
        public String resultCode;
        public String resultMsg;
        public String id;
        public AccountBox5_KsxcAccount account;
    }
}
