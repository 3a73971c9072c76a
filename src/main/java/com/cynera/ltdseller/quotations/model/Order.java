/*
 * Holds a request for quotation parsed by Gson and carried between Android components as a
 * Parcelable, with getPrice giving a whole-number display form of targetPrice. writeToParcel and
 * the Parcel constructor handle the same twelve values in the same order, ending with shipType and
 * dispatchTime; any newly parceled field must be added at the same position in both.
 */
package com.cynera.ltdseller.quotations.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for quotation as listed and passed between screens; shipType, dispatchTime and
 * selected have no JSON names.
 */
public class Order implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("leadId")
    public String leadId;
    @SerializedName("offerId")
    public String offerId;
    @SerializedName("color")
    public String color;
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("targetPrice")
    public String targetPrice;
    @SerializedName("targetDeliveryDate")
    public String targetDeliveryDate;
    /**
     * Stays 0 when the JSON has no timeToRespond.
     */
    @SerializedName("timeToRespond")
    public long timeToRespond = 0;
    @SerializedName("product")
    public Product product;
    @SerializedName("dateCreated")
    public String dateCreated;

    @SerializedName("rfqNegotiationData")
    public List<NegotiationData> rfqNegotiationData;

    @SerializedName("rfqId")
    public String rfqId;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("orderDate")
    public String orderDate;

    public String shipType;
    public String dispatchTime;
    public boolean selected;

    public Order() {
    }

    /**
     * Drops everything from the first dot onward: "125.50" gives "125", "125" stays "125", and
     * null or empty gives "-". split takes a regex, hence the escaped dot; ".5" gives an empty
     * string.
     */
    public String getPrice() {
        if (!TextUtils.isEmpty(targetPrice)) {
            String price;
            if (targetPrice.contains(".")) {
                String[] split = targetPrice.split("\\.");
                price = split[0];
            } else {
                price = targetPrice;
            }
            return price;
        } else {
            return "-";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(leadId);
        dest.writeString(offerId);
        dest.writeString(color);
        dest.writeString(quantity);
        dest.writeString(targetPrice);
        dest.writeString(targetDeliveryDate);
        dest.writeLong(timeToRespond);
        // product must be a Parcelable; the reader restores it with Product's class loader.
        dest.writeParcelable(product, flags);
        dest.writeList(rfqNegotiationData);
        dest.writeString(shipType);
        dest.writeString(dispatchTime);
    }

    /**
     * Lets the Android framework rebuild Order objects from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public Order(Parcel in) {
        this.name = in.readString();
        this.leadId = in.readString();
        this.offerId = in.readString();
        this.color = in.readString();
        this.quantity = in.readString();
        this.targetPrice = in.readString();
        this.targetDeliveryDate = in.readString();
        this.timeToRespond = in.readLong();
        this.product = in.readParcelable(Product.class.getClassLoader());
        // Read into a fresh list so rfqNegotiationData is non-null afterwards, each element
        // rebuilt with NegotiationData's class loader.
        rfqNegotiationData = new ArrayList<>();
        in.readList(rfqNegotiationData, NegotiationData.class.getClassLoader());
        this.shipType = in.readString();
        this.dispatchTime = in.readString();
    }
}
