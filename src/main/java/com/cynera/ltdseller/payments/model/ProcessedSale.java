/*
 * One sold item inside a credit entry. Gson fills it from JSON, and it is Parcelable so that a
 * list of items can travel in an Intent extra from HistoryFragment to PaymentActivity.
 */
package com.cynera.ltdseller.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProcessedSale implements Parcelable {

    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("product")
    public String product;

    @SerializedName("productImage")
    public String productImage;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("price")
    public long price;

    /**
     * Fields are read in exactly the order writeToParcel writes them: three strings, then an int,
     * then a long. If one order changes without the other, every later field is read from the
     * wrong place.
     */
    protected ProcessedSale(Parcel in) {
        orderNo = in.readString();
        product = in.readString();
        productImage = in.readString();
        quantity = in.readInt();
        price = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(product);
        dest.writeString(productImage);
        dest.writeInt(quantity);
        dest.writeLong(price);
    }

    /**
     * Android looks up this static CREATOR to rebuild items, for example when PaymentActivity
     * calls getParcelableArrayListExtra.
     */
    public static final Creator<ProcessedSale> CREATOR = new Creator<ProcessedSale>() {
        @Override
        public ProcessedSale createFromParcel(Parcel in) {
            return new ProcessedSale(in);
        }

        @Override
        public ProcessedSale[] newArray(int size) {
            return new ProcessedSale[size];
        }
    };
}
