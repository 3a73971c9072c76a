/*
 * Gson model of the banner response: `successResponse.data` is a list of banner items, each with
 * title, url and page strings. Keys missing from the JSON leave the matching fields null.
 */
package com.cynera.ltdseller.home.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

import java.util.List;

public class BannerResponse extends BaseResponse {
    @SerializedName("successResponse")
    public BannerData response;

    public class BannerData {
        @SerializedName("data")
        public List<BannerItem> items;
    }

    public class BannerItem {
        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;

        @SerializedName("page")
        public String page;
    }
}
