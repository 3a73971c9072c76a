package com.cynera.ltdseller.offers.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a minimum quantity, a maximum quantity and a discount value. Gson parses it, and it is
 * parcelled as two ints followed by a double.
 */
public class QuantityDiscount implements Parcelable {

    public static final Creator<QuantityDiscount> CREATOR = new Creator<QuantityDiscount>() {
        @Override
        public QuantityDiscount createFromParcel(Parcel in) {
            return new QuantityDiscount(in);
        }

        @Override
        public QuantityDiscount[] newArray(int size) {
            return new QuantityDiscount[size];
        }
    };


    @SerializedName("minQty")
    public int minQty;
    @SerializedName("maxQty")
    public int maxQty;
    @SerializedName("discount")
    public double discount;

    /**
     * The no-argument constructor lets objects be created without a parcel, as Gson and other
     * callers may need.
     */
    public QuantityDiscount(){

    }
    /**
     * Reads in write order: minQty, maxQty, then discount.
     */
    public QuantityDiscount(Parcel in) {
        minQty = in.readInt();
        maxQty = in.readInt();
        discount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minQty);
        dest.writeInt(maxQty);
        dest.writeDouble(discount);
    }
}
