package com.belredex.app.android.request;

/**
 * 校验区号（telephone/verificationCode）
 */
public class VerificationCodeRequest extends AsyncTaskCommRequest {
    public String code;
}
