/*
 * Seller firm and pickup addresses, filled by Gson from JSON or by one of two constructors, and
 * passed between components as a `Parcelable`. The first constructor sets the store and pickup
 * ids. The second sets the pan-India flag and the list of covered `TerritoryArea`s. Each leaves
 * the other's fields at their defaults. `writeToParcel` and the `Parcel` constructor must keep the
 * same field order.
 */
package com.cynera.ltdseller.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerAddress implements Parcelable {

    /**
     * Leaves `panIndiaServiceable` false and `territory` null.
     */
    public SellerAddress(String firmName, String pincode, String city, String addressLine, String pFirmName,
                         String pickupPincode, String pickupCity, String pickupAddressLine, String storeId, String pickupId) {
        this.firmName = firmName;
        this.pinCode = pincode;
        this.city = city;
        this.addressLine = addressLine;
        this.pFirmName = pFirmName;
        this.pickupPinCode = pickupPincode;
        this.pickupCity = pickupCity;
        this.pickupAddressLine = pickupAddressLine;
        this.storeId = storeId;
        this.pickUpId = pickupId;
    }

    /**
     * Leaves `storeId` and `pickUpId` null. The list given as `coveredAreas` is kept as is.
     */
    public SellerAddress(String firmName, String pincode, String city, String addressLine, String pFirmName,
                         String pickupPincode, String pickupCity, String pickupAddressLine, boolean isPan, ArrayList<TerritoryArea> coveredAreas){
        this.firmName = firmName;
        this.pinCode = pincode;
        this.city = city;
        this.addressLine = addressLine;
        this.pFirmName = pFirmName;
        this.pickupPinCode = pickupPincode;
        this.pickupCity = pickupCity;
        this.pickupAddressLine = pickupAddressLine;
        this.panIndiaServiceable = isPan;
        this.territory = coveredAreas;
    }

    @SerializedName("firmName")
    private String firmName;

    @SerializedName("pinCode")
    private String pinCode;

    @SerializedName("city")
    private String city;

    @SerializedName("addressLine")
    private String addressLine;

    /**
     * Firm name for the pickup address, alongside the other pickup fields below.
     */
    @SerializedName("pFirmName")
    private String pFirmName;

    @SerializedName("pickupPinCode")
    private String pickupPinCode;

    @SerializedName("pickupCity")
    private String pickupCity;

    @SerializedName("pickupAddressLine")
    private String pickupAddressLine;

    /**
     * Set only by the second constructor, Gson or a parcel; otherwise false.
     */
    @SerializedName("panIndiaServiceable")
    private boolean panIndiaServiceable;

    @SerializedName("territory")
    private ArrayList<TerritoryArea> territory;

    @SerializedName("storeId")
    private String storeId;

    @SerializedName("pickUpId")
    private String pickUpId;


    /**
     * Reads fields in exactly the order `writeToParcel` writes them. The territory list is rebuilt
     * with the `TerritoryArea` class loader so its elements can be restored.
     */
    protected SellerAddress(Parcel in) {
        firmName = in.readString();
        pinCode = in.readString();
        city = in.readString();
        addressLine = in.readString();
        pFirmName = in.readString();
        pickupPinCode = in.readString();
        pickupCity = in.readString();
        pickupAddressLine = in.readString();
        // The boolean comes back from the single byte written as 1 or 0.
        panIndiaServiceable = in.readByte() != 0;
        territory = in.readArrayList(TerritoryArea.class.getClassLoader());
        storeId = in.readString();
        pickUpId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firmName);
        dest.writeString(pinCode);
        dest.writeString(city);
        dest.writeString(addressLine);
        dest.writeString(pFirmName);
        dest.writeString(pickupPinCode);
        dest.writeString(pickupCity);
        dest.writeString(pickupAddressLine);
        dest.writeByte((byte) (panIndiaServiceable ? 1 : 0));
        // `writeList` writes each `TerritoryArea` as a `Serializable` value. A null list is
        // written as a marker that `readArrayList` turns back into null.
        dest.writeList(territory);
        dest.writeString(storeId);
        dest.writeString(pickUpId);
    }

    /**
     * Lets Android rebuild an address from a parcel through the protected constructor.
     */
    public static final Creator<SellerAddress> CREATOR = new Creator<SellerAddress>() {
        @Override
        public SellerAddress createFromParcel(Parcel in) {
            return new SellerAddress(in);
        }

        @Override
        public SellerAddress[] newArray(int size) {
            return new SellerAddress[size];
        }
    };

    /**
     * Serializable, so that the territory list is parcelled with the address.
     */
    public static class TerritoryArea implements Serializable {
        /**
         * One covered area given by state, city and area name. It is static, so it needs no
         * enclosing `SellerAddress` instance.
         */
        public TerritoryArea(String state, String city, String area){
            this.state = state;
            this.city= city;
            this.area = area;
        }

        @SerializedName("state")
        private String state;

        @SerializedName("city")
        private String city;

        @SerializedName("area")
        private String area;
    }
}
