/*
 * Adds two string request fields to those inherited from BaseDomain; it has no methods.
 */
package com.belredex.app.android.domain;

public class HomeDataRequest extends BaseDomain {

    /**
     * 客户端惟一标识码：对应字段：ClientUniqueCode
     */
    public String ClientUniqueCode;
    /**
     * 版本号：对应字段：v
     */
    public String v;
}
