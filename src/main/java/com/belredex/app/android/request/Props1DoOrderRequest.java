/*
 * Holds all fields of an order: game account and role, level range, area, rule, agent and payment
 * settings, coupon and points.
 */
package com.belredex.app.android.request;

public class Props1DoOrderRequest extends AsyncTaskCommRequest {
    public String mobile;
    public String couponObjectId;
    public String agentRequire;
    public String inscriptionLevel;
    /**
     * payAmount and agentAmount are strings, as are the flags isAdditionalPT and usePoint, so
     * amounts and flags are turned into text before assignment.
     */
    public String payAmount;
    public String initialLevelId;
    public String succNumber;
    public String usePoint;
    public String areaId;
    public String agentType;
    public String gameAccount;
    public String ruleId;
    public String paymentModeID;
    public String roleName;
    public String gamePwd;
    public String isAdditionalPT;
    public String groupType;
    public String goodsId;
    public String targetLevelId;
    public String mkey;
    public String agentAmount;
}
