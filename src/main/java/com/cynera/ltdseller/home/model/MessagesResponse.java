/*
 * Gson model of the messages response: `successResponse` holds a list of `ResponseMessage` entries
 * plus a `HomeData` object, reached through `getResponse().getData()` or `getMessages()`. Either
 * may be null when its key is missing.
 */
package com.cynera.ltdseller.home.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

import java.util.ArrayList;

public class MessagesResponse extends BaseResponse {
    @SerializedName("successResponse")
    private MessagesBody response;

    public MessagesBody getResponse() {
        return response;
    }

    public class MessagesBody {
        @SerializedName("messages")
        private ArrayList<ResponseMessage> messages;

        @SerializedName("data")
        private HomeData data;

        public HomeData getData() {
            return data;
        }

        public ArrayList<ResponseMessage> getMessages() {
            return messages;
        }
    }
}
