/*
 * Returns card codes for an order. data names the goods and the quantity, cardList holds number
 * and password pairs, and the remaining fields carry callback schemes and an optional welfare
 * link.
 */
package com.belredex.app.android.response;

import java.util.List;

public class GoodShelf7_GetKamiResponse {

    public String code;
    public String msg;
    public KaMiGoodInfo data;

    public class KaMiGoodInfo {
        public String goodsName;
        public String parName;// 续费卡名称
        public String buyNumber;// 购买数量
        /**
         * Nothing in this class ties the length of this list to buyNumber.
         */
        public List<KaMiInfo> cardList;// 卡密信息
        public String urlScheme;// 苹果回调
        public String urlSchemeAndroid;// 安卓回调
        public String flOrderId;// 福利ID 不为空表明有福利
        public String remarks2;// 功能扩展
        public String activeName;// 福利名称
        public String activeUrl;// 福利链接
        public String enableActiveUrl;// 是否需要链接
    }

    public class KaMiInfo {
        public String cardNumber;// 卡号
        public String cardPassword;// 卡密
    }

}
