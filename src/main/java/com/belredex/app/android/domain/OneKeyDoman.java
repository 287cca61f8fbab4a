/*
 * Holds five strings for one goods entry: price, par value, TbId, and sku id and value.
 */
package com.belredex.app.android.domain;

public class OneKeyDoman {
    /**
     * 商品值
     */
    public String GoodsPrice;
    /**
     * 面值
     */
    public String ParValue;
    /**
     * 淘宝Id
     */
    public String TbId;
    /**
     * Skuid
     */
    public String Skuid;
    /**
     * Skuvalue
     */
    public String Skuvalue;

    @Override
    public String toString() {
        // Prints all five fields in declaration order, and unset ones print as "null".
        return "OneKeyDoman [" +
                "GoodsPrice=" + GoodsPrice +
                ", ParValue=" + ParValue +
                ", TbId=" + TbId +
                ", Skuid=" + Skuid +
                ", Skuvalue=" + Skuvalue +
                "]";
    }
}
