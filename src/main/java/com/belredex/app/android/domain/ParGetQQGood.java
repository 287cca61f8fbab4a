/*
 * Request holder that adds ColumnID and Par strings to BaseDomain; it has no methods.
 */
package com.belredex.app.android.domain;

public class ParGetQQGood extends BaseDomain {

    /**
     * 商品类别：对应字段：接口参数： ColumnID
     */
    public String ColumnID;
    /**
     * 商品面值：对应字段：接口参数：Par
     */
    public String Par;

}
