/*
 * ORMLite price row with a generated _id key, so several rows may share the same id, gID or
 * phoneNo; it links to a PriceTablePhone through the goodsId column.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

public class PricePhone {
    @DatabaseField(generatedId = true)
    public int _id;
    @DatabaseField
    public String id;
    @DatabaseField
    public String mode;
    @DatabaseField
    public Double price;
    @DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
    public PriceTablePhone priceTable;
    @DatabaseField
    public String gID;
    @DatabaseField
    public String cID;
    @DatabaseField
    public String phoneNo;


    @Override
    public String toString() {
        // Prints under the label "Price" and shows only mode, price and priceTable.
        return "Price [" +
                "mode=" + mode +
                ", price=" + price +
                ", priceTable=" + priceTable +
                "]";
    }

}
