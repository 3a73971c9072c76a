package com.cynera.ltdseller.offers.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Metadata for one product image: angle, source, width, height and two boolean flags. Gson parses
 * it, and it travels as a Parcelable.
 */
public class ProductImage implements Parcelable {
    public static final Creator<ProductImage> CREATOR = new Creator<ProductImage>() {
        @Override
        public ProductImage createFromParcel(Parcel in) {
            return new ProductImage(in);
        }

        @Override
        public ProductImage[] newArray(int size) {
            return new ProductImage[size];
        }
    };
    @SerializedName("angle")
    public String angle;

    @SerializedName("resampled")
    public boolean resampled;

    @SerializedName("width")
    public double width;

    @SerializedName("original")
    public boolean original;

    @SerializedName("source")
    public String source;

    @SerializedName("height")
    public double height;

    /**
     * Field order must match writeToParcel exactly. Booleans travel as one byte, and any non-zero
     * byte reads as true.
     */
    protected ProductImage(Parcel in){
        angle = in.readString();
        resampled = in.readByte() != 0;
        width = in.readDouble();

        original = in.readByte() != 0;
        source = in.readString();
        height = in.readDouble();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(angle);
        dest.writeByte((byte) (resampled ? 1 : 0));
        dest.writeDouble(width);

        dest.writeByte((byte) (original ? 1 : 0));
        dest.writeString(source);
        dest.writeDouble(height);
    }
}
