/*
 * Returns the new orderId; Order is static, so it needs no outer instance.
 */
package com.belredex.app.android.response;

public class InsertTXOrderResponse extends OKHttpBaseRespnse {
    public Order data ;

    public static class Order {
        public String orderId;
    }

}
