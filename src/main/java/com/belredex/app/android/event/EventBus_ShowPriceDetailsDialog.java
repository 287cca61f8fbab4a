package com.belredex.app.android.event;

/**
 * 显示价格明细对话框
 */
public class EventBus_ShowPriceDetailsDialog {
}
