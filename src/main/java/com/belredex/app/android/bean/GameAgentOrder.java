/*
 * Serializable set of deposit amounts and descriptions, alert flag and text, ongoing-order text,
 * agent flag and deal time.
 */
package com.belredex.app.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class GameAgentOrder implements Serializable {
    public String secDeposit;
    public String timeDeposit;
    public String secDepositAmt;
    public String secDepositDesc;
    public String timeDepositAmt;
    public String timeDepositDesc;
    public String isHavingAlert;
    public String onGoingOrderDesc;
    public String alertInfo;
    public String isAgentRecOrder;
    public String dealTime;

    @Override
    public String toString() {
        // Serializes the object to JSON with a new Gson on every call. Under Gson's defaults,
        // fields that are null are left out of the text.
        return new Gson().toJson(this);
    }
}
