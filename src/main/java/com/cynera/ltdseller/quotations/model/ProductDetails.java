package com.cynera.ltdseller.quotations.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Descriptive details of a product as shown on order, quotation and offer rows: names, colour,
 * picture, a feature line and, on the offer form, the supplier. The parcel order must match
 * between the constructor and writeToParcel.
 */
public class ProductDetails implements Parcelable {
    /**
     * The creator Parcelable requires. It rebuilds a ProductDetails through the parcel
     * constructor.
     */
    public static final Creator<ProductDetails> CREATOR = new Creator<ProductDetails>() {
        @Override
        public ProductDetails createFromParcel(Parcel in) {
            return new ProductDetails(in);
        }

        @Override
        public ProductDetails[] newArray(int size) {
            return new ProductDetails[size];
        }
    };

    /**
     * Any field missing from the JSON stays null. writeString and readString carry that null
     * across the parcel.
     */
    @SerializedName("name")
    public String name;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("title")
    public String title;

    @SerializedName("color")
    public String color;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("feature")
    public String feature;

    @SerializedName("supplierName")
    public String supplierName;

    public ProductDetails() {
    }

    /**
     * Fields are read in declaration order. A new field has to go in at the same place here and in
     * writeToParcel, or every later field reads the wrong value.
     */
    protected ProductDetails(Parcel in) {
        name = in.readString();
        displayName = in.readString();
        title = in.readString();
        color = in.readString();
        imageUrl = in.readString();
        feature = in.readString();
        supplierName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same seven strings in the same order as the parcel constructor reads them.
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(title);
        dest.writeString(color);
        dest.writeString(imageUrl);
        dest.writeString(feature);
        dest.writeString(supplierName);
    }
}
