/*
 * ORMLite row keyed by id with a nullable Double price, linked to a PriceTable through the goodsId
 * column.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

public class Price {
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String mode;
    @DatabaseField
    public Double price;
    /**
     * foreignAutoRefresh loads the whole PriceTable on each read, and toString prints it too.
     */
    @DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
    public PriceTable priceTable;
    @DatabaseField
    public String cID;

    @Override
    public String toString() {
        return "Price [" +
                "mode=" + mode +
                ", price=" + price +
                ", priceTable=" + priceTable +
                "]";
    }
}
