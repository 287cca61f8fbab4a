/*
 * Carries fifteen order-related strings through Java serialization. No serialVersionUID is
 * declared, so the default computed one depends on the class members, and adding or removing a
 * field makes previously serialized instances fail to deserialize.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class OneKeyDelSerializable implements Serializable {
    public String AlipayNo;
    public String TbOrder;
    public String ChargeGame;
    public String GoodsID;
    public String ChargeServer;
    public String ChargeServerID;
    public String ChargeRegion;
    public String ChargeRegionID;
    public String ChargeGameID;
    public String ChargeAccount;
    public String Tbpidname;
    public String Tbcid;
    public String Tbvid;
    public String Tbpid;
    public String Tbvidname;

}
