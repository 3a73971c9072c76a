package com.cynera.ltdseller.quotations.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The product of an order or a quotation: its name and its details, which order screens read as
 * "detail", list rows as "details" and the message thread as "buyerInfo". The parcel order must
 * match between the constructor and writeToParcel.
 */
public class Product implements Parcelable {
    /**
     * The creator Parcelable requires. It rebuilds a Product through the parcel constructor.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @SerializedName("name")
    public String name;

    /**
     * Three keys with the same type. Gson fills only those present in the JSON, and the others
     * stay null.
     */
    @SerializedName("detail")
    public ProductDetails detail;

    @SerializedName("details")
    public ProductDetails details;

    @SerializedName("buyerInfo")
    public ProductDetails buyerInfo;

    public Product() {
    }

    protected Product(Parcel in) {
        name = in.readString();
        // writeParcelable records a null, and readParcelable returns it as null, so each of the
        // three may be null here.
        detail = in.readParcelable(ProductDetails.class.getClassLoader());
        details = in.readParcelable(ProductDetails.class.getClassLoader());
        buyerInfo = in.readParcelable(ProductDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The order must stay name, detail, details, buyerInfo to match the parcel constructor.
        dest.writeParcelable(detail, flags);
        dest.writeParcelable(details, flags);
        dest.writeParcelable(buyerInfo, flags);
    }
}
