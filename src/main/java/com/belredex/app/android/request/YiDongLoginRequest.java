package com.belredex.app.android.request;

/**
 * 移动账号登录与账单（Mobile/ydLoginV1、Mobile/ydGetBillV1）
 */
public class YiDongLoginRequest extends AsyncTaskCommRequest {
    public String account;
    public String pwd;
    public String cookie;
}
