/*
 * Middle layer of the area lookup reply, wrapping the AreaList under "data".
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class AreasData {
    @SerializedName("data")
    public AreaList data;

    public AreaList getData() {
        return data;
    }

}
