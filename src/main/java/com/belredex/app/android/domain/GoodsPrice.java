/*
 * Carries one price option as seven strings that can pass between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel use the same field order, so the two must
 * change together or values land in the wrong fields.
 */
package com.belredex.app.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsPrice implements Parcelable {
    public String mode;
    public String price;
    public String points;
    public String id;
    public String cID;
    public String selected;
    public String Remarks;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here is mode, price, points, id, cID, selected, Remarks, and createFromParcel
        // reads them back in exactly this order.
        parcel.writeString(mode);
        parcel.writeString(price);
        parcel.writeString(points);
        parcel.writeString(id);
        parcel.writeString(cID);
        parcel.writeString(selected);
        parcel.writeString(Remarks);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GoodsPrice> CREATOR = new Parcelable.Creator<GoodsPrice>() {
        @Override
        public GoodsPrice createFromParcel(Parcel p) {
            GoodsPrice goodsPrice = new GoodsPrice();
            goodsPrice.mode = p.readString();
            goodsPrice.price = p.readString();
            goodsPrice.points = p.readString();
            goodsPrice.id = p.readString();
            goodsPrice.cID = p.readString();
            goodsPrice.selected = p.readString();
            goodsPrice.Remarks = p.readString();
            return goodsPrice;
        }

        @Override
        public GoodsPrice[] newArray(int size) {
            // The returned array holds only nulls.
            return new GoodsPrice[size];
        }
    };

    @Override
    public String toString() {
        return "GoodsPrice [mode=" + mode + ", price=" + price + ", points=" + points + ", id=" + id + ", cID=" + cID + ", selected=" + selected + ", Remarks=" + Remarks + "]";
    }
}
