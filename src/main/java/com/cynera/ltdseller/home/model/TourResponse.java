/*
 * Gson model of the tour response: the list of `TourItem`s sits at `successResponse.data.tour`.
 * Any missing level along that path leaves the matching field null.
 */
package com.cynera.ltdseller.home.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

import java.util.List;

public class TourResponse extends BaseResponse {

    @SerializedName("successResponse")
    public TourBody response;

    public class TourBody {

        @SerializedName("data")
        public TourData data;

        public class TourData {
            @SerializedName("tour")
            public List<TourItem> tours;
        }
    }

}
