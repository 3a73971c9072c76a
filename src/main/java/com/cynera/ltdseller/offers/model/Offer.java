/*
 * Holds one seller offer, parsed from JSON by Gson and passed between Android components as a
 * Parcelable. The parcel form holds the nested quotation offer, the attribute map and the two
 * flags, and the constructor must read them in the same order writeToParcel writes them.
 * getExpiryStatus turns the nested offer's validTill into an "Expired" or "Expiring Soon" label.
 */
package com.cynera.ltdseller.offers.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Offer implements Parcelable {

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    @SerializedName("offerId")
    public String offerId;

    @SerializedName("offer")
    public com.cynera.ltdseller.quotations.model.Offer offer;
    /**
     * Initialised empty, so writeToParcel can take its size even when the JSON omits the key.
     */
    @SerializedName("attributesMap")
    public HashMap<String, List<Specification>> attributesMap = new HashMap<>();
    @SerializedName("product")
    public Product product;

    @SerializedName("hasTOS")
    public boolean hasTos;

    @SerializedName("hasVariant")
    public boolean hasVariant;

    @SerializedName("label")
    public String label;

    /**
     * transient keeps this flag out of Gson serialization.
     */
    public transient boolean selected;

    public Offer() {
    }

    /**
     * Read order: nested offer, entry count, each key with its list, then hasTos and hasVariant as
     * ints.
     */
    public Offer(Parcel in) {
        offer = in.readParcelable(com.cynera.ltdseller.quotations.model.Offer.class.getClassLoader());
        attributesMap = new HashMap<>();
        int mapSize = in.readInt();
        for (int i = 0; i < mapSize; i++) {
            String attribute = in.readString();
            ArrayList<Specification> spec = in.readArrayList(Specification.class.getClassLoader());
            attributesMap.put(attribute, spec);
        }


        // Flags travel as int 1 or 0; any value other than 1 reads as false.
        if (in.readInt() == 1) {
            hasTos = true;
        } else {
            hasTos = false;
        }

        if (in.readInt() == 1) {
            hasVariant = true;
        } else {
            hasVariant = false;
        }

    }

    /**
     * Returns "Expired" when validTill is past, "Expiring Soon" when it is at most expiryInDays
     * away, and otherwise an empty string. It is also empty when there is no nested offer or date.
     */
    public String getExpiryStatus(int expiryInDays) {
        if (offer == null || TextUtils.isEmpty(offer.validTill)) {
            return "";
        }

        long now = System.currentTimeMillis();
        long ms = DateUtils.toMillis(offer.validTill);
        long elapsed = ms - now;
        // TimeUnit truncates toward zero. For example, 36 hours ahead gives 2160 minutes, or 1.5
        // days, so expiryInDays 2 yields "Expiring Soon". Under one minute past truncates to 0, so
        // it is not yet "Expired".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed);
        // remaining time in days
        float value = (minutes / 60f) / 24f;

        if (value < 0) {
            return "Expired";
        }

        if (value <= expiryInDays) {
            return "Expiring Soon";
        }

        return "";

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(offer, flags);
        // The count goes first so the reading constructor knows how many key and list pairs
        // follow.
        dest.writeInt(attributesMap.size());
        for (Map.Entry<String, List<Specification>> entry : attributesMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeList(entry.getValue());
        }
        if (hasTos) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        if (hasVariant) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }
}
