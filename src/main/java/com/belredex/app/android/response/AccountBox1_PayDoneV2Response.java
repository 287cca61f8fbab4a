/*
 * Response with code, msg and a static nested data object describing a finished order, including
 * card number and password fields with their display labels. Every field of the data object is a
 * String, counts and durations too, so consumers must parse numbers themselves.
 */
package com.belredex.app.android.response;

/**
 * @fileName AccountBox1_PayDoneV2Response.java
 */
public class AccountBox1_PayDoneV2Response {

    public String code;
    public String msg;
    public AccontBox1_PayDoneData data;

    /**
     * Static nested, so it can be instantiated on its own; its field names mix lower and upper
     * camel case, such as BuyNumber and B2CGoodsID.
     */
    public static class AccontBox1_PayDoneData {
        /**
         * 订单状态
         */
        public String orderStatus;
        /**
         * 跑马灯播放时长
         */
        public String timeCount;
        /**
         * 商品名称
         */
        public String B2CGoogsName;
        /**
         * 接口代码
         */
        public String interfaceCode;
        /**
         * 是否可以添加账号
         */
        public String canAddAccountToBox;
        /**
         * 商品ID
         */
        public String B2CGoodsID;
        public String unitName;
        /**
         * 如果是卡密，则有一个卡号显示
         */
        public String cardNoLabel;
        /**
         * 如果是卡密,则有一个密码显示
         */
        public String cardPwdLabel;
        /**
         * 卡号
         */
        public String cardNumber;
        /**
         * 倒计时标题
         */
        public String countdownUnit;
        /**
         * 备注
         */
        public String remarks;
        /**
         * 卡密
         */
        public String cardPwd;
        /**
         * 充值类型
         */
        public String rechargeType;
        /**
         * 商品购买数量
         */
        public String BuyNumber;

    }
}
