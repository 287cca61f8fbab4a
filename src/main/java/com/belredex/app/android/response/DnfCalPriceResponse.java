/*
 * Response extending OKHttpBaseRespnse whose data gives coin count, pay amount, rate, per-coin
 * price and goods id, all as strings.
 */
package com.belredex.app.android.response;

public class DnfCalPriceResponse extends OKHttpBaseRespnse {
    public DnfCalPrice data;

    public class DnfCalPrice {
        public String coinNum;
        public String payAmt;
        public String coinRate;
        public String coinPerPrice;
        public String dnfGoodsId;
    }
}
