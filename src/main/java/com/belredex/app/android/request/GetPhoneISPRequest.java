package com.belredex.app.android.request;

/**
 * 手机号归属地（telephone/getPhoneISP）
 */
public class GetPhoneISPRequest extends AsyncTaskCommRequest {
    public String phone;
}
