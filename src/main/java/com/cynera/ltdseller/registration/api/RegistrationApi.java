/*
 * Wraps each registration endpoint in a static call. The call turns a string resource into a full
 * URL with UrlUtils.buildUrl, takes the shared ApiService from the ApiClient singleton and
 * enqueues the request. Results reach the caller only through its ResponseCallback, and nothing is
 * returned or stored here. Location lookups narrow step by step: districts take a state, areas
 * take a state and district, and pincodes take a state, district and area. Only the two register
 * calls and sellerRegistration attach headers.
 */
package com.cynera.ltdseller.registration.api;

import android.content.Context;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.BaseApi;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.registration.model.AreaRequest;
import com.cynera.ltdseller.registration.model.AreasResponse;
import com.cynera.ltdseller.registration.model.CategoriesResponse;
import com.cynera.ltdseller.registration.model.DistrictRequest;
import com.cynera.ltdseller.registration.model.DistrictsResponse;
import com.cynera.ltdseller.registration.model.PincodeLookupRequest;
import com.cynera.ltdseller.registration.model.PincodeRequest;
import com.cynera.ltdseller.registration.model.PincodesResponse;
import com.cynera.ltdseller.registration.model.RegisterRequest;
import com.cynera.ltdseller.registration.model.RegisterResponse;
import com.cynera.ltdseller.registration.model.SellerRegistrationRequest;
import com.cynera.ltdseller.registration.model.SellerRegistrationResponse;
import com.cynera.ltdseller.registration.model.StatesResponse;
import com.cynera.ltdseller.registration.model.SupplierTypeResponse;
import com.cynera.ltdseller.registration.model.ValidatePincodeResponse;

import java.util.Map;

public class RegistrationApi extends BaseApi {

    /**
     * Uses the service's dedicated getStates call with no request body. The Context only resolves
     * the endpoint string resource, so a null Context throws before anything is enqueued.
     */
    public static void getStates(Context context, ResponseCallback<StatesResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_get_states));
        ApiClient.getInstance().getApiService().getStates(url).enqueue(callback);
    }

    /**
     * Posts the pincode body unchanged; the matching city comes back in
     * ValidatePincodeResponse.response.data.
     */
    public static void validatePincode(Context context, PincodeRequest pincodeRequest,
                                       ResponseCallback<ValidatePincodeResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_validate_pincode));
        ApiClient.getInstance().getApiService().post(url, pincodeRequest).enqueue(callback);
    }

    /**
     * State and district both go in the AreaRequest body, and the callback reads the names through
     * getResponse().getData().getAreas().
     */
    public static void getAreas(Context context, AreaRequest areaRequest,
                                ResponseCallback<AreasResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_get_areas));
        ApiClient.getInstance().getApiService().post(url, areaRequest).enqueue(callback);
    }


    /**
     * DistrictRequest has no constructor arguments, so the state must be set with setState before
     * this call, or the body carries no state.
     */
    public static void getDistricts(Context context, DistrictRequest districtRequest,
                                    ResponseCallback<DistrictsResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_get_districts));
        ApiClient.getInstance().getApiService().post(url, districtRequest).enqueue(callback);
    }

    /**
     * The reply holds a single pincode for the given state, district and area, read from
     * response.data.pincode.
     */
    public static void getPincodes(Context context, PincodeLookupRequest pincodeLookupRequest,
                                   ResponseCallback<PincodesResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_get_pincodes));
        ApiClient.getInstance().getApiService().post(url, pincodeLookupRequest).enqueue(callback);
    }


    /**
     * Headers come from UrlUtils.getRequestParams(context) and are built fresh on each call; the
     * overload below takes a ready-made header map instead.
     */
    public static void register(Context context, RegisterRequest registerRequest,
                                ResponseCallback<RegisterResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_register));
        Map<String, String> headers = UrlUtils.getRequestParams(context);
        ApiClient.getInstance().getApiService().post(url, registerRequest, headers).enqueue(callback);
    }

    public static void sellerRegistration(Context context, SellerRegistrationRequest request,
                                          ResponseCallback<SellerRegistrationResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_seller_registration));
        // Headers here come from the inherited getHeaders(), not from UrlUtils.getRequestParams as
        // in register. The success body carries the user profile, auth value, page key and
        // merchant details.
        ApiClient.getInstance().getApiService().post(url, request, getHeaders()).enqueue(callback);
    }

    /**
     * Same endpoint and body as the register above, but the caller supplies the header map
     * directly.
     */
    public static void register(Context context, Map<String, String> headers, RegisterRequest registerRequest,
                                ResponseCallback<RegisterResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_register));
        ApiClient.getInstance().getApiService().post(url, registerRequest, headers).enqueue(callback);
    }

    /**
     * Categories arrive as a string-to-string map under response.data.categories.
     */
    public static void getCategories(Context context, ResponseCallback<CategoriesResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_get_categories));
        ApiClient.getInstance().getApiService().getCategories(url).enqueue(callback);
    }

    // Sub-categories share the categories response shape and service call
    public static void getSubCategories(Context context, ResponseCallback<CategoriesResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_get_sub_categories));
        ApiClient.getInstance().getApiService().getCategories(url).enqueue(callback);
    }

    /**
     * Supplier types also arrive as a string-to-string map, under response.data.supplierType,
     * through the service's getSupplierTypes call.
     */
    public static void getSupplierType(Context context, ResponseCallback<SupplierTypeResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_get_supplier_type));
        ApiClient.getInstance().getApiService().getSupplierTypes(url).enqueue(callback);
    }
}
