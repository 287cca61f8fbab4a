package com.belredex.app.android.event;

/**
 * Carries prepayId, result and type strings, all null unless the sender sets them.
 */
public class EventBus_WxPayResult {
	public String prepayId;
	public String result;
	public String type;
}
