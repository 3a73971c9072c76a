/*
 * Models a seller offer read by Gson from JSON, with a helper that turns priceUnitType into a
 * display label and a Parcelable form for passing between Android components. writeToParcel and
 * the Parcel constructor must stay in lockstep: qty, minimumOrderQty, validTill and validFrom each
 * appear twice in the sequence at matching positions, and the terms-of-sale map goes last as a
 * count followed by key/value pairs.
 */
package com.cynera.ltdseller.quotations.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.offers.model.QuantityDiscount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Offer implements Parcelable{
    @SerializedName("id")
    public String id;

    @SerializedName("active")
    public boolean active;

    /**
     * May be null after Gson parsing when the key is absent, but is never null after rebuilding
     * from a Parcel.
     */
    @SerializedName("termsOfSale")
    public HashMap<String, String> termsOfSale;
    @SerializedName("priceUnitType")
    public String priceUnitType = null;

    @SerializedName("qty")
    public String qty = null;

    @SerializedName("minimumOrderQty")
    public String minimumOrderQty = null;

    @SerializedName("validTill")
    public String validTill = null;

    @SerializedName("validFrom")
    public String validFrom = null;

    /**
     * Stays 0 when the JSON has no offerPrice.
     */
    @SerializedName("offerPrice")
    public double offerPrice = 0;

    @SerializedName("inventoryQty")
    public String inventoryQty = null;

    public String getPriceLabel() {
        String priceLabel;
        // Null, empty or space-free values such as "Kg" all give "Price/Piece"; only a value
        // containing a space reaches the split, so "per Kg" gives "Price/Kg".
        if (TextUtils.isEmpty(priceUnitType) || (!TextUtils.isEmpty(priceUnitType) && !priceUnitType.contains(" "))) {
            priceLabel = "Price/Piece";
        } else {
            // A leading space, as in " Kg", leaves the second element as "Kg"; a value with no
            // second word, as in "Piece " or only spaces, gives "Price/Piece".
            String[] splitArray = priceUnitType.split(" ");
            priceLabel = splitArray.length > 1 ? "Price/" + splitArray[1] : "Price/Piece";
        }
        return priceLabel;
    }

    /**
     * Initialised here so the Parcel constructor can read into it, because field initialisers run
     * before the constructor body.
     */
    @SerializedName("tierPricing")
    public List<QuantityDiscount> tierPricing = new ArrayList();

    @SerializedName("rfqNegotiationData")
    public List<NegotiationData> rfqNegotiationData;

    /**
     * Lets Gson and callers build instances with the field defaults above applied.
     */
    public Offer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Boolean stored as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(active ? 1:0);
        dest.writeString(priceUnitType);
        dest.writeString(qty);
        dest.writeString(minimumOrderQty);
        dest.writeString(validTill);
        dest.writeString(validFrom);
        dest.writeDouble(offerPrice);
        dest.writeString(qty);
        dest.writeString(inventoryQty);
        dest.writeString(minimumOrderQty);
        dest.writeString(validTill);
        dest.writeString(validFrom);
        // Each element must be writable to a Parcel; the reader rebuilds them with
        // QuantityDiscount's class loader.
        dest.writeList(tierPricing);

        // Entry count followed by key/value pairs; the reader always expects the count
        if (termsOfSale != null && termsOfSale.size() > 0) {
            dest.writeInt(termsOfSale.size());
            for (Map.Entry<String,String> entry : termsOfSale.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                dest.writeString(key);
                dest.writeString(value);
            }
        } else {
            // Null and empty maps both write a count of 0, so either reads back as an empty
            // HashMap.
            dest.writeInt(0);
        }
    }


    /**
     * Lets the Android framework rebuild Offer objects from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {

        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    public Offer(Parcel in) {
        this.id = in.readString();
        int activeInt = in.readInt();
        if(activeInt == 1) {
            active = true;
        } else {
            active = false;
        }
        priceUnitType = in.readString();
        qty = in.readString();
        minimumOrderQty = in.readString();
        validTill = in.readString();
        validFrom = in.readString();
        offerPrice = in.readDouble();
        qty = in.readString();
        inventoryQty = in.readString();
        minimumOrderQty = in.readString();
        validTill = in.readString();
        validFrom = in.readString();
        in.readList(tierPricing, QuantityDiscount.class.getClassLoader());
        // A fresh map is created even when the count is 0, so termsOfSale is non-null after
        // unparceling.
        termsOfSale = new HashMap<>();
        int termsOfSaleSize = in.readInt();
        String key;
        String value;
        for (int i = 0; i < termsOfSaleSize; i++) {
            key = in.readString();
            value = in.readString();
            termsOfSale.put(key, value);
        }
    }
}
