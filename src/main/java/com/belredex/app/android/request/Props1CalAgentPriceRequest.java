/*
 * Holds goods, initial and target level, area, rule, group and agent type fields for a price
 * calculation, every value, succNumber included, kept as a string.
 */
package com.belredex.app.android.request;

public class Props1CalAgentPriceRequest extends AsyncTaskCommRequest {
    public String goodsId;
    public String initialLevelId;
    public String targetLevelId;
    public String areaId;
    public String isAdditionalPT;
    public String succNumber;
    public String agentType;
    public String ruleId;
    public String groupType;
}
