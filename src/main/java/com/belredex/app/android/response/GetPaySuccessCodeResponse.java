package com.belredex.app.android.response;

/**
 * 获取码支付成功时返回的
 */

public class GetPaySuccessCodeResponse extends OKHttpBaseRespnse {



    /**
     * data : 0221NJA5
     */


    public String data;
}
