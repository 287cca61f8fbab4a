package com.belredex.app.android.request;

/**
 * QQ登录与QQ支付（QQPay/*）
 */
public class QQPayRequest extends AsyncTaskCommRequest {
    public String account;
    public String pwd;
    public String skey;
    public String goodsNo;
    public String goodsId;
    public String price;
    public String amount;
    public String payType;
    public String checkurl;
}
