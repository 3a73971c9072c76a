/*
 * Wraps each offer-related backend call in a static method that turns an endpoint string resource
 * into a full URL with UrlUtils.buildUrl, adds the shared headers from BaseApi.getHeaders, and
 * hands the Retrofit call from the ApiClient singleton to enqueue. Every method therefore returns
 * at once, and the result reaches the given ResponseCallback later. Presenters supply the callback
 * and decide what the view shows. Query maps are either built fresh or taken from
 * UrlUtils.getRequestParams and extended with one id. No state is kept between calls.
 */
package com.cynera.ltdseller.offers.data;

import android.content.Context;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.BaseApi;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.offers.model.OfferDetailEnvelope;
import com.cynera.ltdseller.offers.model.OfferDetailResponse;
import com.cynera.ltdseller.offers.model.OfferQuery;
import com.cynera.ltdseller.offers.model.OfferRequest;
import com.cynera.ltdseller.offers.model.OfferUpdateResponse;
import com.cynera.ltdseller.offers.model.OffersPageResponse;
import com.cynera.ltdseller.offers.model.ProductSearchResponse;
import com.cynera.ltdseller.offers.model.StringMapResponse;
import com.cynera.ltdseller.offers.model.TermsOfSaleResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class OfferApi extends BaseApi {

	/**
	 * Sends the caller's OfferQuery to the same listing endpoint that fetchOffers calls without
	 * any query.
	 */
	public static void listOffers(Context context, OfferQuery offerQuery, final ResponseCallback<OfferDetailEnvelope> callback) {
		String uri = UrlUtils.buildUrl(context.getString(R.string.api_offers_listing));
		ApiClient.getInstance().getApiService().getOffersListing(uri, offerQuery, getHeaders()).enqueue(callback);
	}

    /**
     * Paging is sent as offset and max: skip 20 and take 10 yield offset "20" and max "10", both
     * as strings along with the raw term.
     */
    public static void searchProducts(Context context, String term, int skip, int take, final ResponseCallback<OffersPageResponse> callback) {
        String uri = UrlUtils.buildUrl(context.getString(R.string.api_search));
        Map<String, String> params = new HashMap<>();
        params.put("query", term);
        params.put("max", String.valueOf(take));
        params.put("offset", String.valueOf(skip));
        ApiClient.getInstance().getApiService().search(uri, params, getHeaders()).enqueue(callback);
    }

	/**
	 * Only the typed term is sent, under the key "term" rather than the "query" key the search
	 * methods use.
	 */
	public static void suggestSearch(Context context, String term, final ResponseCallback<ProductSearchResponse> callback) {
		String uri = UrlUtils.buildUrl(context.getString(R.string.api_search_auto_suggestion));
		Map<String, String> params = new HashMap<>();
		params.put("term", term);
		ApiClient.getInstance().getApiService().searchSuggestions(uri, params, getHeaders()).enqueue(callback);
	}

    /**
     * The serialized product info is always sent as a text part. When a file is given, it is added
     * as a part named productImage carrying the file's own name, and the two cases go through
     * different service methods.
     */
    public static void uploadCatalogue(Context context, File catalogueFile, String productInfo, final ResponseCallback<ProfileResponse> callback) {
        String uri = UrlUtils.buildUrl(context.getString(R.string.api_post_request_catalogue));

		Call<ProfileResponse> responseCall;
		// without an image only the product info part is sent
		if ( catalogueFile == null) {
			RequestBody bodyInfo = RequestBody.create(MediaType.parse("multipart/form-data"), productInfo);
			responseCall = ApiClient.getInstance().getApiService().requestCatalogue(uri, bodyInfo, getHeaders());
		} else {
			// OkHttp reads the file content when the request is written, so the file must still
			// exist when the enqueued call runs.
			RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), catalogueFile);
			MultipartBody.Part catFile = MultipartBody.Part.createFormData("productImage", catalogueFile.getName(), file);
			RequestBody bodyInfo = RequestBody.create(MediaType.parse("multipart/form-data"), productInfo);
			responseCall = ApiClient.getInstance().getApiService().postStoreDetails(uri, catFile, bodyInfo, getHeaders());
		}
		responseCall.enqueue(callback);
    }

	public static void createOffer(Context context, OfferRequest offerRequest, final ResponseCallback<OfferUpdateResponse> callback) {
		String url = UrlUtils.buildUrl(context.getString(R.string.api_createOffer));
		UrlUtils.getRequestParams(context);
		ApiClient.getInstance().getApiService().postOffer(url, offerRequest, getHeaders()).enqueue(callback);
	}

	public static void updateOffer(Context context, OfferRequest offerRequest, final ResponseCallback<OfferUpdateResponse> callback) {
		String url = UrlUtils.buildUrl(context.getString(R.string.api_updateOffer));
		UrlUtils.getRequestParams(context);
		ApiClient.getInstance().getApiService().postOffer(url, offerRequest, getHeaders()).enqueue(callback);
	}

	/**
	 * Same endpoint as listOffers, but called with only the URL and headers.
	 */
	public static void fetchOffers(Context context, final ResponseCallback<OfferDetailEnvelope> callback) {
		String url = context.getString(R.string.api_offers_listing);
		ApiClient.getInstance().getApiService().getOffers(UrlUtils.buildUrl(url), getHeaders()).enqueue(callback);
	}

	/**
	 * The variant code goes under "query", the same key searchProducts uses, with no paging
	 * values.
	 */
	public static void searchVariants(Context context, String variantCode, final ResponseCallback<OffersPageResponse> callback) {
		String url = UrlUtils.buildUrl(context.getString(R.string.api_search_variant));
		Map<String, String> params = new HashMap<>();
		params.put("query", variantCode);
		ApiClient.getInstance().getApiService().searchVariants(url, params, getHeaders()).enqueue(callback);
	}

	/**
	 * The offer id is added to the common request parameters from UrlUtils.getRequestParams, which
	 * must return a map that accepts put.
	 */
	public static void fetchOfferDetails(Context context, String offerId, final ResponseCallback<OfferDetailResponse> callback) {
		String url = UrlUtils.buildUrl(context.getString(R.string.api_getOfferDetails));
		Map<String, String> params = UrlUtils.getRequestParams(context);
		params.put("offerId" ,offerId);
		ApiClient.getInstance().getApiService().getOfferDetails(url, params, getHeaders()).enqueue(callback);
	}

	public static void fetchPriceTypes(Context context, final ResponseCallback<StringMapResponse> callback) {
		String uri = UrlUtils.buildUrl(context.getString(R.string.api_getOfferPriceType));
		UrlUtils.getRequestParams(context);
		ApiClient.getInstance().getApiService().getOfferPriceTypes(uri, getHeaders()).enqueue(callback);
		}

	/**
	 * Like fetchOfferDetails, this extends the common parameters, here with the key productId.
	 */
	public static void fetchTermsOfSale(Context context, String productID, final ResponseCallback<TermsOfSaleResponse> callback) {
		String uri = UrlUtils.buildUrl(context.getString(R.string.api_terms_of_sales));
		Map<String, String> params = UrlUtils.getRequestParams(context);
		params.put("productId", productID);
		ApiClient.getInstance().getApiService().getTermsOfSale(uri, params, getHeaders()).enqueue(callback);
	}

}
