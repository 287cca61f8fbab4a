package com.belredex.app.android.response;

/**
 * 获取订单支付状态
 */

public class GetOrderPayStatusResponse extends OKHttpBaseRespnse {


    /**
     * isPay : true:已支付 false：未支付
     */


    public String isPay;

}
