/*
 * Request holder that adds GoodsID and ChargeAccount strings to BaseDomain; toString prints both.
 */
package com.belredex.app.android.domain;

public class KMOrder extends BaseDomain {

    /**
     * 商品号：对应字段：GoodsID
     */
    public String GoodsID;
    /**
     * 充值账号：对应字段：ChargeAccount
     */
    public String ChargeAccount;

    @Override
    public String toString() {
        // Unset values print as "null", e.g. KMOrder [GoodsID=null, ChargeAccount=null].
        return "KMOrder [" +
                "GoodsID=" + GoodsID +
                ", ChargeAccount=" + ChargeAccount +
                "]";
    }
}
