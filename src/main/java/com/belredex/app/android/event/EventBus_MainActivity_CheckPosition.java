/*
 * Event carrying an index, an order status, an order type, an order id list, an account and a type
 * id.
 */
package com.belredex.app.android.event;

import java.util.ArrayList;

public class EventBus_MainActivity_CheckPosition {
    public int index;
    public int orderStatus;
    public String orderType;
	public ArrayList<String> orderList;
	public String account;
	public String accountbox_TypeId;
}
