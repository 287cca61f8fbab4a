/*
 * Parcelable price entry with three strings and a Double. writeToParcel and createFromParcel must
 * keep the order id, mode, price, cID, or values shift into the wrong fields.
 */
package com.belredex.app.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceOrder implements Parcelable {
    public String id;
    public String mode;
    public Double price;
    public String cID;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(mode);
        // writeDouble unboxes price, so a null price throws NullPointerException; set it before
        // parceling.
        parcel.writeDouble(price);
        parcel.writeString(cID);
    }

    public static final Parcelable.Creator<PriceOrder> CREATOR = new Parcelable.Creator<PriceOrder>() {
        @Override
        public PriceOrder createFromParcel(Parcel p) {
            PriceOrder price = new PriceOrder();
            price.id = p.readString();
            price.mode = p.readString();
            // readDouble always yields a value, so a price rebuilt from a Parcel is never null.
            price.price = p.readDouble();
            price.cID = p.readString();
            return price;
        }

        @Override
        public PriceOrder[] newArray(int size) {
            return new PriceOrder[size];
        }
    };


}
