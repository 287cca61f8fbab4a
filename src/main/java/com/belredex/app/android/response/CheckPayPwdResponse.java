package com.belredex.app.android.response;

/**
 * 校验支付密码的返回
 *
 * @fileName CheckPayPwdResponse.java
 */
public class CheckPayPwdResponse extends HighBaseResponse {
    public Data data; //响应主体

    public class Data {
        /**
         * An unset int defaults to 0, which reads as the error case.
         */
        public int resultStatus; // 1：正确 0：错误
        public String remarks;//resultStatus==0时候是错误提示。
    }
}
