package com.cynera.ltdseller.offers.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.quotations.model.ProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Product attached to an offer, holding an id, attribute details and images. Gson reads it from
 * JSON, and it is parcelled in the order id, details, images.
 */
public class Product implements Parcelable {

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

    @SerializedName("id")
    public String id;
    @SerializedName("attributes")
    public ProductDetails details;
    @SerializedName("images")
    public List<ProductImage> images;

    public Product(Parcel in) {
        id = in.readString();
        details = in.readParcelable(ProductDetails.class.getClassLoader());
        // The empty list is built before readList fills it, so images is never null after
        // unparcelling.
        images = new ArrayList<>();
        in.readList(images, ProductImage.class.getClassLoader());
    }

    /**
     * Returns a new list on each call, which is empty when images is null. Callers can change the
     * list without touching the product's own list, but the ProductImage objects are shared.
     */
    public List<ProductImage> getImages(){
        List<ProductImage> copy = new ArrayList<>();
        if(images != null){
            for(ProductImage image :images){
                copy.add(image);
            }
        }
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(details, flags);
        dest.writeList(images);
    }
}
