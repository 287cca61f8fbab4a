/*
 * Groups one activity's fields with four task lists, one per task type. Each list stays null until
 * assigned.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class GoodShelf11_Actinfo {
    public String id;
    public String templateCode;
    public String isCompleted;
    public String commentCount;
    public String name;

    public List<GoodShelf11_ChargeTask> chargeTaskList;
    public List<GoodShelf11_PackageCharge> packageChargeList;
    public List<GoodShelf11_FollowCharge> followChargeList;
    public List<GoodShelf11_FirstCharge> firstChargeList;
}
