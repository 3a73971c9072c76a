/*
 * One order line as received from the order list and passed between screens as a Parcelable. Gson
 * fills every field from JSON, but the Parcel constructor and writeToParcel copy only item id,
 * order id, quantity, unit price, deadline and billing address, in one fixed order. As a result,
 * dateCreated, documents and statusHistory are null after unparcelling. BillingAddress nests
 * inside with its own Parcelable code.
 */
package com.cynera.ltdseller.orders.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.util.DateUtils;

import java.util.List;
import java.util.Map;

public class Order implements Parcelable {

    @SerializedName("id")
    public String itemId;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("qty")
    public String quantity;

    @SerializedName("unitPrice")
    public String unitPrice;

    @SerializedName("deliveryDeadline")
    public String deliveryDeadline;

    @SerializedName("dateCreated")
    public String dateCreated;

    @SerializedName("billingAddress")
    public BillingAddress billingAddress;

    @SerializedName("documents")
    public List<String> documents;

    @SerializedName("statusHistory")
    public Map<String, Long> statusHistory;

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
     * position in both.
     */
    protected Order(Parcel in) {
        this.itemId = in.readString();
        this.orderId = in.readString();
        this.quantity = in.readString();
        this.unitPrice = in.readString();
        this.deliveryDeadline = in.readString();
        this.billingAddress = in.readParcelable(BillingAddress.class.getClassLoader());
    }

    /**
     * Leaves both the parsing of the deadline string and the hour count to DateUtils.hoursUntil.
     */
    public long getHoursUntilDeadline() {
        return DateUtils.hoursUntil(deliveryDeadline);
    }

    /**
     * Drops everything after the first dot without rounding: "12.99" gives "12", "45" stays "45",
     * and a null or empty price gives "-".
     */
    public String getDisplayPrice() {
        String price = "-";
        if (!TextUtils.isEmpty(unitPrice)) {
            if (unitPrice.contains(".")) {
                // split takes a regex, so the dot must be escaped; an unescaped "." would match
                // every character and leave no parts to index.
                String[] split = unitPrice.split("\\.");
                price = split[0];
            } else {
                price = unitPrice;
            }
        }
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.orderId);
        dest.writeString(this.quantity);
        dest.writeString(this.unitPrice);
        dest.writeString(this.deliveryDeadline);
        dest.writeParcelable(this.billingAddress, flags);
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * Billing address with private fields; outside code reads it only through the name and
     * combined-address getters.
     */
    public static class BillingAddress implements Parcelable {

        private String line1;

        private String line2;

        private String supplierName;


        /**
         * Reads in the same order that writeToParcel below writes: line1, line2, supplierName.
         */
        public BillingAddress(Parcel in) {
            this.line1 = in.readString();
            this.line2 = in.readString();
            this.supplierName = in.readString();
        }

        /** The name the order is billed to, shown as "By ..." on the accept screen. */
        public String getSupplierName() {
            return supplierName;
        }

        /**
         * Joins the two lines directly, with no separator between them.
         */
        public String getFullAddress() {
            return line1 + line2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(line1);
            dest.writeString(line2);
            dest.writeString(supplierName);
        }

        public static final Parcelable.Creator<BillingAddress> CREATOR = new Parcelable.Creator<BillingAddress>() {
            public BillingAddress createFromParcel(Parcel source) {
                return new BillingAddress(source);
            }

            public BillingAddress[] newArray(int size) {
                return new BillingAddress[size];
            }
        };
    }
}
