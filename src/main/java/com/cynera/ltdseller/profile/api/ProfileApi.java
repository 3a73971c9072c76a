/*
 * Sends the seller profile and store-detail requests to the backend. Each method reads its
 * endpoint path from a string resource and builds the full URL with UrlUtils.buildUrl. It then
 * passes that URL, with the headers from getHeaders, to the shared service from ApiClient. Every
 * call is enqueued, so each method returns at once and the given ResponseCallback gets the result
 * later. Picked files are wrapped as multipart parts, and the store details go out as a separate
 * request body.
 */
package com.cynera.ltdseller.profile.api;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.BaseApi;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.profile.model.ProfileRequest;
import com.cynera.ltdseller.registration.model.SellerRegistrationResponse;

import java.io.File;

import retrofit2.Call;

public class ProfileApi extends BaseApi {

    /**
     * Fetches the seller's profile with the same response type that updateProfile returns.
     */
    public static void fetchProfile(Context context, ResponseCallback<SellerRegistrationResponse> callback) {
        String endUrl = context.getString(R.string.api_get_profile);
        String url = UrlUtils.buildUrl(endUrl);
        ApiClient.getInstance().getApiService().getProfile(url, getHeaders()).enqueue(callback);
    }

    public static void updateProfile(Context context, ProfileRequest request, ResponseCallback<SellerRegistrationResponse> callback) {
        String endUrl = context.getString(R.string.api_update_profile);
        String url = UrlUtils.buildUrl(endUrl);
        ApiClient.getInstance().getApiService().updateProfile(url, getHeaders(), request).enqueue(callback);
    }

    public static void uploadProfilePic(Context context, File imageFile, ResponseCallback<ProfileResponse> callback) {
        String endUrl = context.getString(R.string.api_upload_profile_pic);
        RequestBody imageRequest = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        // The part field is named profilepic and keeps the file's own name, so a file called
        // photo.jpg arrives under that filename.
        MultipartBody.Part imageBody = MultipartBody.Part.createFormData("profilepic", imageFile.getName(), imageRequest);
        String url = UrlUtils.buildUrl(endUrl);
        ApiClient.getInstance().getApiService().uploadProfilePic(url, imageBody, getHeaders()).enqueue(callback);
    }

    /**
     * The address details arrive already serialized as JSON in storeDetails and go out as a plain
     * multipart body next to the optional bank document.
     */
    public static void updateStoreDetails(Context context, File bankDetailFile, String storeDetails, ResponseCallback<ProfileResponse> callback) {
        String endUrl = context.getString(R.string.api_update_store_detail);
        String url = UrlUtils.buildUrl(endUrl);
        // Which service method builds the call depends on whether a bank file is present; both
        // branches send storeDetails unchanged as its own body.
        Call<ProfileResponse> call;
        // The bank detail document is only attached when a new file was picked
        if (bankDetailFile == null) {
            RequestBody bodyRequest = RequestBody.create(MediaType.parse("multipart/form-data"), storeDetails);
            call = ApiClient.getInstance().getApiService().requestCatalogue(url, bodyRequest, getHeaders());
        } else {
            RequestBody bankRequest = RequestBody.create(MediaType.parse("multipart/form-data"), bankDetailFile);
            // The document goes in a part named bankdetail and keeps the file's name.
            MultipartBody.Part bankBody = MultipartBody.Part.createFormData("bankdetail", bankDetailFile.getName(), bankRequest);
            RequestBody details = RequestBody.create(MediaType.parse("multipart/form-data"), storeDetails);
            call = ApiClient.getInstance().getApiService().postStoreDetails(url, bankBody, details, getHeaders());
        }
        // One enqueue serves both branches, so the callback gets the result of whichever call was
        // built.
        call.enqueue(callback);
    }

    /**
     * Fetches the saved store details with the same response type used when saving them.
     */
    public static void fetchStoreDetails(Context context, ResponseCallback<ProfileResponse> callback) {
        String endUrl = context.getString(R.string.api_fetch_store_details);
        String url = UrlUtils.buildUrl(endUrl);
        ApiClient.getInstance().getApiService().getStoreDetails(url, getHeaders()).enqueue(callback);
    }
}
