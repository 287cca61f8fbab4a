/*
 * One day's order totals: amount and date strings, an order count, a day number and points, all
 * set by the single constructor. Because that constructor takes arguments, the class has no
 * no-argument constructor.
 */
package com.belredex.app.android.bean;

public class MyOrderDataTimeDayOrderInfo {
    public String totalAmount;//: 订单总额 ,
    public String totalDate;//: 订单总日期 ,
    public int totalCount;//: 订单总个数 ,
    public int day;//: 日号（2号）,
    public String points;


    public MyOrderDataTimeDayOrderInfo(String totalAmount, String totalDate,
            int totalCount, int day, String points) {
        this.totalAmount = totalAmount;
        this.totalDate = totalDate;
        this.totalCount = totalCount;
        this.day = day;
        this.points = points;
    }
}
