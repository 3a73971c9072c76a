/*
 * Pairs an order with its product as one entry of the order list, and parcels both for passing
 * between screens.
 */
package com.cynera.ltdseller.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.quotations.model.Product;

public class OrderItem implements Parcelable {

    @SerializedName("order")
    public Order order;

    @SerializedName("product")
    public Product product;

    /*JUST used to store states*/
    public boolean selected;

    /**
     * Sits alongside the Parcel constructor; Gson can use a no-argument constructor when building
     * items from JSON.
     */
    public OrderItem() {
        /*just required to have this default constructor*/
    }

    /**
     * Reads order then product, matching writeToParcel; the selected flag is not parcelled, so it
     * comes back false.
     */
    public OrderItem(Parcel in) {
        this.order = in.readParcelable(Order.class.getClassLoader());
        this.product = in.readParcelable(Product.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.order, flags);
        dest.writeParcelable(this.product, flags);
    }

    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };


}
