/*
 * Response with code, msg and a verifyResult string.
 */
package com.belredex.app.android.response;

/**
 * @fileName Appstore1_VerifyYzmResponse.java
 */
public class Appstore1_VerifyYzmResponse {
    public String code;
    public String msg;
    public String verifyResult;
}
