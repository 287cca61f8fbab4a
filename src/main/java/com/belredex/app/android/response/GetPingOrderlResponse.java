/*
 * Holds the payment parameters for an order: payment mode id, order id, a payParameters channel
 * string and isNewCharge. In the sample isNewCharge arrives as the number 2, while the field here
 * is a String.
 */
package com.belredex.app.android.response;

/**
 * 获取ping更新状态更新信息
 */

public class GetPingOrderlResponse extends OKHttpBaseRespnse {


    /**
     * data : {"paymentModeId":"118","orderId":"902017031622496012374958","payParameters":"ping++_wx","isNewCharge":2}
     */


    public PayParametersInfo data;


    /** 支付信息 */
    public class PayParametersInfo{

        /**
         * paymentModeId : 118
         * orderId : 902017031622496012374958
         * payParameters : ping++_wx
         * isNewCharge : 2
         */

        public String paymentModeId;
        public String orderId;
        public String payParameters;
        public String isNewCharge;
    }
}
