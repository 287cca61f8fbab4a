/*
 * Holds one goods list row, with ints for identifiers and counts and floats for prices.
 */
package com.belredex.app.android.domain;

/**
 * Prices are float, so a value like 9.9 is stored approximately and sums can show rounding.
 */
public class HotGoodsListData {
    /**
     * 商品编号
     */
    public int goodsID;
    /**
     * 商品名称
     */
    public String goodsName;
    /**
     * 商品简称
     */
    public String goodsShort;
    /**
     * 商品类别
     */
    public int goodsType;
    /**
     * 商品图片地址
     */
    public String imgAddr;
    /**
     *  成本价格
     */
    public float priceWithRate;

    /**
     * 剩余充值数量
     */
    public int restCount;
    /**
     * 商品名首字母
     */
    public String firstWord;
    /**
     * 市场价格（原价）
     */
    public float marketPrice;
    /**
     * 商品分类
     */
    public int goodsCategory;
    /**
     * 售出价格
     */
    public float salesPrice;

}
