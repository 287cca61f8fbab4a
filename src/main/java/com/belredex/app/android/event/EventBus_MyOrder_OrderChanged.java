/*
 * The type field starts at 0, which matches neither TYPE_DELETE nor TYPE_EDIT. The orderCount
 * field starts at -1.
 */
package com.belredex.app.android.event;

/**
 * 我的订单改变
 */
public class EventBus_MyOrder_OrderChanged {
    //type
    public static int TYPE_DELETE = 1;
    public static int TYPE_EDIT = 2;
    public int type = 0;
    public int orderCount = -1;
}
