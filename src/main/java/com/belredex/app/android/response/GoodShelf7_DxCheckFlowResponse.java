/*
 * A flat Serializable record of one flow package: id, title, price and price unit, flow and flow
 * unit, period and effect times, and sales ids. All are strings, so numeric values need parsing.
 */
package com.belredex.app.android.response;

import java.io.Serializable;

public class GoodShelf7_DxCheckFlowResponse implements Serializable {
    public String description;
    public String packPeriod;
    public String effectStart;
    public String nonBillSalesId;
    public String title;
    public String flowKu;
    public String price;
    public String picUrl;
    public String packType;
    public String priceUnit;
    public String effectEnd;
    public String id;
    public String timeType;
    public String flowUnit;
    public String salesId;
    public String adjustPrice;
    public String flow;
    public String detail;
    public String callTime;
    public String salesName;
}
