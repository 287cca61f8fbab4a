/*
 * ORMLite table of goods rows, each tied to a phone number and a charge area, with every business
 * value stored as a string column. The database assigns the integer key on insert.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No table name is given, so ORMLite derives it from the class name; renaming the class changes
 * the table it reads.
 */
@DatabaseTable
public class PhoneGoods {
    /**
     * generatedId leaves this at 0 until the row is created, then writes the database value back
     * into the field.
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * Columns take their field names, so renaming a field here points it at a different column
     * than the rows already stored.
     */
    @DatabaseField
    public String Amount;
    @DatabaseField
    public String Clientshow;
    @DatabaseField
    public String ColumnID;
    @DatabaseField
    public String FirstWord;
    @DatabaseField
    public String GoodName;
    @DatabaseField
    public String GoodsID;
    /**
     * GoodsPrice and ParValue are separate string columns; neither is parsed or compared here.
     */
    @DatabaseField
    public String GoodsPrice;
    @DatabaseField
    public String GoodsShort;
    @DatabaseField
    public String IsHot;
    @DatabaseField
    public String IsPoints;
    @DatabaseField
    public String Memo;
    @DatabaseField
    public String ParValue;
    @DatabaseField
    public String RenewTime;
    @DatabaseField
    public String RewardPoints;
    @DatabaseField
    public String SaleStatus;
    @DatabaseField
    public String Sort;
    @DatabaseField
    public String Supplier;

    /**
     * TbId and the Tbcid, Tbpid and Tbvid columns with their name fields are independent strings;
     * nothing here keeps them consistent.
     */
    @DatabaseField
    public String TbId;
    @DatabaseField
    public String Tbcid;
    @DatabaseField
    public String Tbpid;
    @DatabaseField
    public String Tbvid;
    @DatabaseField
    public String Tbpidname;
    @DatabaseField
    public String Tbvidname;
    @DatabaseField
    public String SupplierID;
    @DatabaseField
    public String TbCatalogID;//淘宝大类型
    @DatabaseField
    public String TbGoodsName;//淘宝商品名称

    /**
     * 购买手机号
     */
    @DatabaseField
    public String phoneNo;


    /**
     * 默认仅供记录需求使用
     */
    @DatabaseField
    public String remarks;

    /**
     * 充值地，按照手机号来定义
     */
    @DatabaseField
    public String FrmGetArea;

    /**
     * 是否本地有库存
     */
    @DatabaseField
    public String IsLocal;

    @Override
    public String toString() {
        // Prints GoodsID, SupplierID, TbGoodsName and TbCatalogID first; id, remarks and IsLocal
        // are not printed, and "priceTable=" appears with no value after it.
        return "PhoneGoods [" +
                "GoodsID=" + GoodsID +//商品编号
                ",SupplierID=" + SupplierID +//供应商编号
                ",TbGoodsName=" + TbGoodsName +//淘宝商品名称
                ",TbCatalogID=" + TbCatalogID +//淘宝大类型
                ", Amount=" + Amount +
                ", Clientshow=" + Clientshow +
                ", ColumnID=" + ColumnID +
                ", FirstWord=" + FirstWord +
                ", GoodName=" + GoodName +
                ", GoodsPrice=" + GoodsPrice +//标价
                ", GoodsShort=" + GoodsShort +
                ", IsHot=" + IsHot +
                ", IsPoints=" + IsPoints +
                ", Memo=" + Memo +
                ", ParValue=" + ParValue +//标称面值
                ", RenewTime=" + RenewTime +
                ", RewardPoints=" + RewardPoints +
                ", SaleStatus=" + SaleStatus +//是否可售
                ", Sort=" + Sort +
                ", TbId=" + TbId +
                ", Supplier=" + Supplier +
                ", Tbcid=" + Tbcid +
                ", Tbpid=" + Tbpid +
                ", Tbvid=" + Tbvid +
                ", Tbpidname=" + Tbpidname +
                ", Tbvidname=" + Tbvidname +
                ", priceTable=" +
                ", phoneNo=" + phoneNo +//手机号
                ", FrmGetArea=" + FrmGetArea +//充值地
                "]";
    }
}
