package com.android.fulusdk.response;

public class RedeemDayCodeResponce {
    public String code;//返回状态码
    public String msg;//描述说明
    /**
     * Outer and inner both carry code and msg; itemCount is a String.
     */
    public RedeemDayCodeData data;//兑换码信息

    public class RedeemDayCodeData{
        public String itemCount;//道具数量
        public String msg;//描述说明
        public String code;//状态码
    }
}
