/*
 * Pairs a month's Calendar with its day totals. The constructor stores both references as passed,
 * so later changes to that Calendar or list show here.
 */
package com.belredex.app.android.bean;

import java.util.Calendar;
import java.util.List;

public class MyOrderDataTimeMonthInfo {
    public Calendar date;
    public List<MyOrderDataTimeDayOrderInfo> days;

    public MyOrderDataTimeMonthInfo(Calendar date,
            List<MyOrderDataTimeDayOrderInfo> days) {
        this.date = date;
        this.days = days;
    }

    public MyOrderDataTimeMonthInfo() {
    }
}
