/*
 * Holds one negotiation round of a quotation as strings, filled by Gson from JSON and passed
 * between Android components as a Parcelable. The Parcel constructor reads the eight fields in
 * exactly the order writeToParcel writes them, so adding or reordering a field means changing both
 * together.
 */
package com.cynera.ltdseller.quotations.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NegotiationData implements Parcelable{
    @SerializedName("date") public String date;
    @SerializedName("userType") public String userType;
    @SerializedName("offerPrice") public String offerPrice;
    @SerializedName("targetDeliveryDate") public String targetDeliveryDate;
    @SerializedName("deliveryType") public String deliveryType;
    @SerializedName("deliveryCharge") public String deliveryCharge;
    @SerializedName("pickUpTime") public String pickUpTime;
    @SerializedName("quantity") public String quantity;

    public NegotiationData(Parcel in) {
        date = in.readString();
        userType = in.readString();
        offerPrice = in.readString();
        targetDeliveryDate = in.readString();
        deliveryType = in.readString();
        deliveryCharge = in.readString();
        pickUpTime = in.readString();
        quantity = in.readString();
    }

    /**
     * Matches userType against "Seller" ignoring case; userType must be non-null, since the call
     * is made on it.
     */
    public boolean isSeller() {
        return userType.equalsIgnoreCase("Seller");
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<NegotiationData> CREATOR = new Creator<NegotiationData>() {
        @Override
        public NegotiationData createFromParcel(Parcel in) {
            return new NegotiationData(in);
        }

        @Override
        public NegotiationData[] newArray(int size) {
            return new NegotiationData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(date);
        parcel.writeString(userType);
        parcel.writeString(offerPrice);
        parcel.writeString(targetDeliveryDate);
        parcel.writeString(deliveryType);
        parcel.writeString(deliveryCharge);
        parcel.writeString(pickUpTime);
        parcel.writeString(quantity);
    }
}
