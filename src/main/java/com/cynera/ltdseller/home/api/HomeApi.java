/*
 * Wraps the home screen's server calls as static methods. Each method turns a string resource into
 * a full URL with UrlUtils.buildUrl, gets the shared ApiClient's service, passes BaseApi's
 * getHeaders() and enqueues the call. Each call therefore returns at once, and the result arrives
 * later through the given ResponseCallback. No state is kept between calls.
 */
package com.cynera.ltdseller.home.api;

import android.content.Context;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.BaseApi;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.home.model.BannerResponse;
import com.cynera.ltdseller.home.model.MessagesResponse;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.home.model.TourResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HomeApi extends BaseApi {
    /**
     * Fetches the home messages, and the reply is parsed as a MessagesResponse.
     */
    public static void fetchHomeData(Context ctx, ResponseCallback<MessagesResponse> callback) {
        String url = UrlUtils.buildUrl(ctx.getString(R.string.api_get_home_data));
        ApiClient.getInstance().getApiService().getHomeData(url, getHeaders()).enqueue(callback);
    }

    /**
     * Sends the bank details as one multipart request: the cheque image goes as a file part, and
     * storeDetails, a JSON string the caller has already built, goes as a second body.
     */
    public static void postBankDetails(Context ctx, ProgressRequestBody chequeImage, String chequeFileName, String storeDetails, ResponseCallback<ProfileResponse> callback) {
        String url = UrlUtils.buildUrl(ctx.getString(R.string.api_post_store_details));
        // chequeFileName becomes the filename of the part, so the server sees that name, not the name
        // of the file on disk.
        MultipartBody.Part fileUpload = MultipartBody.Part.createFormData("bankdetail", chequeFileName, chequeImage);
        // storeDetails is sent as a plain RequestBody labelled multipart/form-data, beside the
        // file part named bankdetail and the shared headers.
        ApiClient.getInstance().getApiService().postStoreDetails(url, fileUpload,
                RequestBody.create(MediaType.parse("multipart/form-data"), storeDetails), getHeaders()).enqueue(callback);
    }

    public static void fetchStoreDetails(Context ctx, ResponseCallback<ProfileResponse> callback) {
        String url = UrlUtils.buildUrl(ctx.getString(R.string.api_get_store_details));
        ApiClient.getInstance().getApiService().getStoreDetails(url, getHeaders()).enqueue(callback);
    }

    public static void fetchTutorials(Context ctx, ResponseCallback<TourResponse> callback) {
        String url = UrlUtils.buildUrl(ctx.getString(R.string.api_get_tutorials));
        ApiClient.getInstance().getApiService().getTutorials(url, getHeaders()).enqueue(callback);
    }

    /**
     * The menu reply is read as a BannerResponse, the type HamburgerPresenter unpacks into menu
     * items.
     */
    public static void fetchHamburgerMenu(Context ctx, ResponseCallback<BannerResponse> callback) {
        String url = UrlUtils.buildUrl(ctx.getString(R.string.api_get_hamburger));
        ApiClient.getInstance().getApiService().getHamburger(url, getHeaders()).enqueue(callback);
    }
}
