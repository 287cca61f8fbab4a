/*
 * An ORMLite parent row keyed by a supplied string id, holding account, region, server and pricing
 * details as text. It owns ShortcutGoods rows through gList, which ORMLite fills from
 * ShortcutGoods rows whose shortcutId points back here. toString walks gList, and
 * ShortcutGoods.toString leaves shortcutId out, so printing never loops back to this object.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;

/**
 * ClassName: Shortcut <br/>
 */
public class Shortcut {

  /**
   * Supplied by the caller rather than generated, so each shortcut needs a distinct id before it
   * is stored.
   */
  @DatabaseField(id = true)
  public String id;

  @DatabaseField
  public String categoryCode;

  @DatabaseField
  public String gameName;

  @DatabaseField
  public String goodsID;

  @DatabaseField
  public String tbGoodsID;

  @DatabaseField
  public String unit;

  @DatabaseField
  public String updateTime;

  @DatabaseField
  public String isStick;

  @DatabaseField
  public String parvalue;

  @DatabaseField
  public String price;

  @DatabaseField
  public String account;

  @DatabaseField
  public String accountExtra;

  @DatabaseField
  public String regionID;

  @DatabaseField
  public String region;

  @DatabaseField
  public String serverID;

  @DatabaseField
  public String server;

  @DatabaseField
  public String typeID;

  @DatabaseField
  public String type;

  @DatabaseField
  public String memo;

  @DatabaseField
  public String cID;

  @DatabaseField
  public String MPCharacter;

  @DatabaseField
  public String ImgAddr;

  @DatabaseField
  public String amount;

  @DatabaseField
  public String LogoAddr;

  @DatabaseField
  public String MPPassword;

  @DatabaseField
  public String AccTitle;

  @DatabaseField
  public String TotalAmount;

  @DatabaseField
  public String PwdTitle;

  @DatabaseField
  public String RewardPoints;

  @DatabaseField
  public String IsLocal;

  @DatabaseField
  public String TotalCount;

  /**
   * The only int field, so it is 0 on a new object until set.
   */
  @DatabaseField
  public int priceCompare;

  @Override
  public String toString() {
    // Prints fields through memo plus gList; cID, priceCompare and the other later fields are left
    // out.
    return "Shortcut [id=" + id + ", categoryCode=" + categoryCode + ", gameName=" + gameName + ", goodsID="
        + goodsID + ", tbGoodsID=" + tbGoodsID + ", unit=" + unit + ", updateTime=" + updateTime + ", isStick="
        + isStick + ", parvalue=" + parvalue + ", price=" + price + ", account=" + account + ", accountExtra="
        + accountExtra + ", regionID=" + regionID + ", region=" + region + ", serverID=" + serverID
        + ", server=" + server + ", typeID=" + typeID + ", type=" + type + ", memo=" + memo + ", gList="
        + gList + "]";
  }

  // 定义外键
  @ForeignCollectionField
  public Collection<ShortcutGoods> gList;

}
