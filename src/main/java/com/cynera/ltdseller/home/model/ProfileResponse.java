/*
 * Gson model of the profile response, reached through `getResponse().getData()`. The profile data
 * groups several `UserProfile` objects, brand and category strings, an address flag and a server
 * message. Any missing key leaves its field null, or false for `sameAddress`.
 */
package com.cynera.ltdseller.home.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.login.model.UserProfile;

public class ProfileResponse extends BaseResponse {
    @SerializedName("successResponse")
    private ProfileBody response;

    public ProfileBody getResponse() {
        return response;
    }

    public class ProfileBody {
        @SerializedName("data")
        private ProfileData data;

        public ProfileData getData() {
            return data;
        }

        public class ProfileData {
            @SerializedName("user")
            public UserProfile user;

            /**
             * `address`, `pickUpAddress`, `merchant` and `seller` all reuse the `UserProfile`
             * type, so each holds whichever of its fields the JSON supplies.
             */
            @SerializedName("address")
            public UserProfile address;

            @SerializedName("pickUpAddress")
            public UserProfile pickUpAddress;

            @SerializedName("merchant")
            public UserProfile merchant;

            @SerializedName("seller")
            public UserProfile seller;

            @SerializedName("brands")
            public String brands;

            @SerializedName("category")
            public String category;

            /**
             * False unless the server sends true.
             */
            @SerializedName("sameAddress")
            public boolean sameAddress;

            // The server's note on an upload, e.g. after a new profile picture.
            @SerializedName("message")
            public String message;
        }

    }

}
