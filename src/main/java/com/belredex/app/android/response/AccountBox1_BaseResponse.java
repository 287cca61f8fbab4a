/*
 * Minimal response shape with only a code and a message string.
 */
package com.belredex.app.android.response;

/**
 * @fileName AccountBox1_BaseResponse.java
 */
public class AccountBox1_BaseResponse {
    
    public String code;
    
    public String msg;
}
