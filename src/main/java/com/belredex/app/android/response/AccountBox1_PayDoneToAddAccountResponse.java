/*
 * Response whose data is a single string instead of a nested object.
 */
package com.belredex.app.android.response;

/**
 * @fileName AccountBox1_PayDoneToAddAccountResponse.java
 */
public class AccountBox1_PayDoneToAddAccountResponse {
    public String code;
    public String msg;
    public String data;
}
