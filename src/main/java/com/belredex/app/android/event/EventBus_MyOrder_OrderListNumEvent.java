/*
 * Sends the waiting-to-pay and waiting-to-send counts as strings rather than ints.
 */
package com.belredex.app.android.event;

/**
 * 我的订单列表五个状态向UserCentre5Activity传数值
 */
public class EventBus_MyOrder_OrderListNumEvent {
	public String waitPayCount;
	public String waitSendCount;
}
