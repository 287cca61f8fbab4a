/*
 * ORMLite entity keyed by gID that ties a GameAndroidGoods row to its SkuAndroid rows, with the
 * same shape as PList; toString still prints the label "PList".
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;

public class PListAndroid {
    @DatabaseField(id = true)
    public String gID;
    @DatabaseField
    public String id;
    @DatabaseField
    public String name;
    @ForeignCollectionField
    public Collection<SkuAndroid> tList;
    /**
     * Stored in the goodsId column; foreignAutoRefresh loads the full GameAndroidGoods on every
     * read.
     */
    @DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
    public GameAndroidGoods gameGoods2;
    @DatabaseField
    public String cID;

    @Override
    public String toString() {
        return "PList [" +
                "gID=" + gID +
                ", id=" + id +
                ", name=" + name +
                ", tList=" + tList +
                ", gameGoods2=" + gameGoods2 +
                "]";
    }
}
