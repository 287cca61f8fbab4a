/*
 * An order-insert reply on BaseH5Response. priceChanged sits outside data, which holds a trade
 * number, an order id, charge data and an order id list.
 */
package com.belredex.app.android.response;

import java.util.List;

public class InsertPackageOrderResponse extends BaseH5Response {
    public String priceChanged;
    public Data data;

    public static class Data {
        public String tradeNo;
        public String orderId;
        public String chargeData;
        public List<String> orderIds;//加油卡卡密接口返回的字段
    }
}
