/*
 * Carries nineteen order strings through Java serialization: every field of OneKeyDelSerializable
 * plus Memo, OtherMsg, ChargeType and ChargeTypeID. No serialVersionUID is declared, so the
 * computed one changes whenever the members change.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class OrderSerializable implements Serializable {
    public String AlipayNo;
    public String TbOrder;
    public String ChargeGame;
    public String Tbcid;
    public String Tbvidname;
    public String GoodsID;
    public String Memo;
    public String ChargeServer;
    public String ChargeServerID;
    public String ChargeRegion;
    public String OtherMsg;
    public String ChargeRegionID;
    public String ChargeGameID;
    public String ChargeType;
    public String ChargeTypeID;
    public String ChargeAccount;
    public String Tbpidname;
    public String Tbpid;
    public String Tbvid;

}
