/*
 * Picker state that travels between components as a `Parcelable`. The states list is paired with a
 * selected state index, and the options list, returned by `getCities`, is paired with a selected
 * city position. It also holds a multi-select flag, a view type and a pincode. `writeToParcel` and
 * the `Parcel` constructor must handle the fields in exactly the same order.
 */
package com.cynera.ltdseller.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Selection state for a picker screen, passed between components as a Parcelable. For a territory:
 * options are the cities.
 */
public class SelectionData implements Parcelable {

    /**
     * Parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean multiSelect;
    /**
     * The picked city's position in options; 0 is the "select" placeholder.
     */
    private int selectedCityPosition;
    private ArrayList<String> states;
    private ArrayList<String> options;
    /**
     * Index into `states`, set through `setSelectedStatePosition`; it starts at 0.
     */
    private int selectedIndex = 0;
    /**
     * Starts at 1 unless `setViewType` changes it.
     */
    private int viewType = 1;
    private String pincode;

    /**
     * Reads the fields in the order `writeToParcel` writes them. Adding a field means changing
     * both places in the same position.
     */
    protected SelectionData(Parcel in) {
        multiSelect = in.readByte() != 0;
        selectedCityPosition = in.readInt();
        states = in.createStringArrayList();
        options = in.createStringArrayList();
        selectedIndex = in.readInt();
        viewType = in.readInt();
        pincode = in.readString();
    }

    /**
     * Keeps the given list objects, not copies. The other fields stay at their defaults: no
     * multi-select, position 0, index 0, view type 1, null pincode.
     */
    public SelectionData(ArrayList<String> states, ArrayList<String> options) {
        this.states = states;
        this.options = options;
    }

    public ArrayList<String> getStates() {
        return states;
    }

    public void setSelectedStatePosition(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * Replaces the list returned by `getCities`, for example when a new state is picked; the city
     * position is not reset here.
     */
    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setMultiSelect(boolean isMultiSelect) {
        this.multiSelect = isMultiSelect;
    }

    public int getSelectedStatePosition() {
        return selectedIndex;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public String getPincode() {
        // Never returns null; a null or empty pincode yields "".
        if (TextUtils.isEmpty(pincode)) {
            return "";
        }

        return pincode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<String> getCities() {
        return options;
    }

    public int getSelectedCityPosition() {
        return selectedCityPosition;
    }

    public void setSelectedCityPosition(int position) {
        selectedCityPosition = position;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * The write order here defines the parcel layout read back by the `Parcel` constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeInt(selectedCityPosition);
        dest.writeStringList(states);
        dest.writeStringList(options);
        dest.writeInt(selectedIndex);
        dest.writeInt(viewType);
        dest.writeString(pincode);
    }

    /**
     * Lets Android rebuild instances from a parcel through the protected constructor.
     */
    public static final Creator<SelectionData> CREATOR = new Creator<SelectionData>() {
        @Override
        public SelectionData createFromParcel(Parcel in) {
            return new SelectionData(in);
        }

        @Override
        public SelectionData[] newArray(int size) {
            return new SelectionData[size];
        }
    };


}
