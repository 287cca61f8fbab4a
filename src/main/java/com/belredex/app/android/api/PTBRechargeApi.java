package com.belredex.app.android.api;

import android.content.Context;

import com.belredex.app.android.ptbresponse.EcardGameResponse;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.GetOrderIdResponse;

import java.util.Collections;

/**
 * Recharge orders placed on Taobao's own interface. That service is not reachable from this
 * app's setting, so every call answers that it is not available: the mtop envelope carries
 * ret "FAIL_SYS_SERVICE_NOT_AVAILABLE" and no data, and the id calls give null.
 */
public class PTBRechargeApi {

    public static final String NOT_AVAILABLE = "FAIL_SYS_SERVICE_NOT_AVAILABLE::淘宝服务不可用";

    /** Places a Taobao order for the item and the account. */
    public static OrderResponse2 charge(Context context, String itemId, String account) {
        OrderResponse2 response = new OrderResponse2();
        response.ret = Collections.singletonList(NOT_AVAILABLE);
        return response;
    }

    public static OrderResponse2 qqCharge(Context context, String qq, String amount, String itemId) {
        return charge(context, itemId, qq);
    }

    public static OrderResponse2 phoneCharge(Context context, String phone, String amount, String itemId) {
        return charge(context, itemId, phone);
    }

    /** The card games Taobao offers for a phone number. */
    public static EcardGameResponse queryEcardGame(Context context, String phone) {
        EcardGameResponse response = new EcardGameResponse();
        response.status = NOT_AVAILABLE;
        return response;
    }

    /** The Taobao order id (out id) of a new order, or null. */
    public static String createOrderForOutId(Context context, String itemId, String account) {
        return null;
    }

    /** A new Taobao order with its id, or null. */
    public static GetOrderIdResponse createOrderForOrderId(Context context, String itemId, String account) {
        return null;
    }
}
