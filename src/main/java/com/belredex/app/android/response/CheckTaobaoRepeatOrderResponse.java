package com.belredex.app.android.response;

public class CheckTaobaoRepeatOrderResponse extends OKHttpBaseRespnse {

    public CheckTaobaoRepeatOrderInfo data;

    public class CheckTaobaoRepeatOrderInfo {
        //type	String	是	检测结果
        //tips	String	是	检测结果提示
        //orderId	String	是	系统订单ID
        //tbOrderId	String	是	淘宝订单ID
        //account	String	是	充值账号
        //name	String	是	商品名称
        //price	String	是	金额
        //time	String	是	时间
        //img	String	否  图片地址
        //alipayNo	String  是  支付宝交易号
        //status	String 是 1, "已确认收货", 2, "已退款",3, "付款失败" 若返回0则为充值入款成功、若为6、11则为充值中
        public String type;
        /**
         * content is not in the field list above.
         */
        public String content;
        public String img;
        public String tips;
        public String orderId;
        public String tbOrderId;
        public String account;
        public String name;
        public String price;
        public String time;
        public String alipayNo;
        /**
         * status is a string, so compare it with "0", "6" or "11" rather than with numbers.
         */
        public String status;
    }
}
