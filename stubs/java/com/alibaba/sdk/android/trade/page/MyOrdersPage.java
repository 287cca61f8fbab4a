// Stand-in for Alibaba TAE MyOrdersPage: the "my Taobao orders" page to show (tab index, all orders).
package com.alibaba.sdk.android.trade.page;

public class MyOrdersPage {
    public final int status;
    public final boolean allOrder;

    public MyOrdersPage(int status, boolean allOrder) {
        this.status = status;
        this.allOrder = allOrder;
    }
}
