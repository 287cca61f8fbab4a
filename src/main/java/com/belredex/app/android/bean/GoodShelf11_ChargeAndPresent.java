/*
 * One charge-and-present entry: a title, status, unit and its reward list.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class GoodShelf11_ChargeAndPresent {
    public String title;
    public String status;//0:未开始；1：进行中；2：已结束
    public String unit;//单位
    public List<GoodShelf11_ChargeAndPresentReward>chargeAndPresentRewardList;
}
